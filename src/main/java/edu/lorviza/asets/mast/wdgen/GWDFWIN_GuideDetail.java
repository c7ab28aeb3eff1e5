/*
 * Shows the detail page for the species chosen elsewhere, reading the selected ID and name from
 * globals on GWDPmast_android. When the window initialises, it puts the name in the title label
 * and clears the horizontal thumbnail loop. It then looks up the species record and, only if the
 * record is found, adds one loop row per "_bt_" image file and builds an HTML description from the
 * record's text fields. creerChamps creates the four control objects, and initialiserObjet
 * configures them and registers them by name; because initialiserObjet dereferences those fields,
 * creerChamps must run first. Selecting a thumbnail opens the image viewer window and passes it
 * the row's full-size path.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDessin;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.html.WDChampHTML;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

public class GWDFWIN_GuideDetail extends WDFenetre {
	/**
	 * The activity does not build its own window; it returns the instance held by the project
	 * object, so every activity for this screen shares that one window object.
	 */
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		final protected WDFenetre getFenetre() {
			return GWDPmast_android.ms_Project.mWD_WIN_GuideDetail;
		} // getFenetre
	} // class WDActiviteFenetre

	public GWDIMG_TopBar mWD_IMG_TopBar;
	public GWDSTC_Title mWD_STC_Title;
	public GWDHTM_Description mWD_HTM_Description;
	public GWDLOOP_Thumbs mWD_LOOP_Thumbs;

	@Override
	public void init() {
		super.init();
		// The file-name prefix and the HTML page are local to init and are rebuilt each time it
		// runs.
		WDObjet vWD_sFilePrefix = new WDChaineU();
		WDObjet vWD_sHTML = new WDChaineU();

		// The title is set before the record lookup, so the name is shown even when no species
		// record matches.
		this.mWD_STC_Title.setValeur(GWDPmast_android.vWD_gsSelectedSpeciesName);
		// All rows are removed first, so thumbnails from an earlier run of init do not stay in the
		// loop and new ones are not appended after them.
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this.mWD_LOOP_Thumbs);
		// This finds the first species record whose speciesid equals the selected ID; hTrouve
		// below tests the outcome. When nothing matches, the loop stays empty and the description
		// control keeps whatever value it already had.
		WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("species"),WDAPIHF.getRubriqueSansCasseNiAccent("speciesid"),GWDPmast_android.vWD_gnSelectedSpeciesID);
		if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("species")).getBoolean()) {
			// Thumbnails are the "_bt_" images; the matching "_lg_" path is stored for the full view
			vWD_sFilePrefix.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spscientificclassif"), new WDChaineU(" "), new WDChaineU("_")));
			{
			// Each file path taken from the list is placed in vWD_AFile by the iteration below.
			WDObjet vWD_AFile = (new WDChaineU());
			WDObjet vWD_ResFileList = (new WDChaineU());
			// The search pattern is the extract folder + "Images/" + prefix + "_bt_*.jpg", without
			// recursion. For example, a classification of "Quercus alba" becomes the prefix
			// "Quercus_alba", which matches files such as Images/Quercus_alba_bt_1.jpg.
			vWD_ResFileList.setValeur(WDAPIFichier.fListeFichier(GWDPmast_android.vWD_gsExtractDir.opPlus("Images/").opPlus(vWD_sFilePrefix).opPlus("_bt_*.jpg").getString(), new WDEntier(WDAPIFichier.FR_NON_RECURSIF)));
			IWDParcours parcours1 = null;
			try {
				// The file list is one string, and it is split on CR LF so that each piece is a
				// single file path.
				parcours1 = WDParcoursSousChaine.pourTout(vWD_AFile, null, null, vWD_ResFileList, "\r\n", 2);
				while (parcours1.testParcours()) {
					// The row values follow the attribute order set in initialiserSousObjets:
					// first the loaded image for ATT_Thumb, then the path with "_bt_" replaced by
					// "_lg_" for ATT_IMGPATH. For example, Quercus_alba_bt_1.jpg gives
					// Quercus_alba_lg_1.jpg.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_LOOP_Thumbs, new WDObjet[] { WDAPIDessin.dChargeImage(parcours1.getVariableParcours()), WDAPIChaine.remplace(parcours1.getVariableParcours(), new WDChaineU("_bt_"), new WDChaineU("_lg_")) });
				} // TANTQUE 
			} finally {
			  // The finally block ends the iteration even if loading an image throws, and the null
			  // check covers a failure inside pourTout itself.
			  if (parcours1 != null) {
			    parcours1.finParcours();
			  }
			} // Fin pour
			}
			{
			// The inline style centres every paragraph, enlarges its text, and colours the bold
			// section headings.
			vWD_sHTML.setValeur("<HTML><header><style>p {font-size:120%;text-align:center} b {color:rgb(67,48,23);}</style>");
			vWD_sHTML.setValeur(vWD_sHTML.opPlus("</header><body>"));
			// Each section is a bold heading, an empty spacer paragraph, and the raw field text.
			// The field is concatenated unescaped, so any tags stored in it become part of the
			// page.
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Scientific Classification</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spscientificclassif")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Other names</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spothernames")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Mast</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spmast")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Leaves</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spleaves")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Habit</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("sphabit")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Stems</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spstems")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Flowers</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spflowers")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Wildlife</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spwildlife")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus(new WDChaineU("<p><b>Source</b></p><p></p><p>").opPlus(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spsource")).opPlus("</p>")));
			vWD_sHTML.setValeur(vWD_sHTML.opPlus("</body></HTML>"));
			// The page is assigned only once it is complete, and only when the record was found.
			this.mWD_HTM_Description.setValeur(vWD_sHTML);
			}
		}
	} // init

	/**
	 * Closing adds no behaviour of its own and only delegates to the base window.
	 */
	@Override
	public void fermetureFenetre() {
		super.fermetureFenetre();
	} // fermetureFenetre

	/**
	 * The window itself registers no event listeners.
	 */
	@Override
	public void activerEcoute() {
	} // activerEcoute

	@Override
	protected void creerChamps() {
		// These objects are only constructed here; their properties are applied later in
		// initialiserObjet.
		this.mWD_IMG_TopBar = new GWDIMG_TopBar();
		this.mWD_STC_Title = new GWDSTC_Title();
		this.mWD_HTM_Description = new GWDHTM_Description();
		this.mWD_LOOP_Thumbs = new GWDLOOP_Thumbs();
	} // creerChamps

	/**
	 * This is a decorative header image with no event code of its own.
	 */
	class GWDIMG_TopBar extends WDChampImage {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			// Every control binds itself to the enclosing window instance through
			// getWDFenetreThis.
			super.setFenetre(GWDFWIN_GuideDetail.this.getWDFenetreThis());
			super.setQuid(2516033262730104133L);
			super.setChecksum("654514801");
			super.setNom("IMG_TopBar");
			super.setType(30001);
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setNavigable(false);
			super.setEtatInitial(0);
			// Starting at -5 with a width of 376, the bar overhangs the 360-wide window by 5
			// pixels on the left and 11 on the right (-5 + 376 = 371).
			super.setPositionInitiale(-5, -5);
			super.setTailleInitiale(376, 55);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000);
			super.setTransparence(1);
			super.setParamImage(6, 0,true,100);
			super.setSymetrie(0);
			super.setZoneClicage(true);
			super.setPCodeMultitouch(false);
			super.setChargementEnTacheDeFond(false);
			super.setOrientationExif(false);
			super.setParamAnimation(1, 1, false, 300, true, false);
			super.setAnimationInitiale(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(1519683, creerPolice_GEN("Droid Sans", -9.0,0), -1, 0, 8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(15, 1519683, 0, 15332342, 4, 4, 1,1), 0, 0, 0, 0);
			// activerEcoute is empty here, so no handlers are attached.
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
		@Override
		public void activerEcoute() {
		} // activerEcoute
	} // class GWDIMG_TopBar

	/**
	 * This label is the visible title; its text is set from the selected species name in init.
	 */
	class GWDSTC_Title extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_GuideDetail.this.getWDFenetreThis());
			super.setQuid(2516033262730169669L);
			super.setChecksum("654578057");
			super.setNom("STC_Title");
			super.setType(3);
			super.setTypeSaisie(0);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("");
			super.setNote("", "");
			super.setEtatInitial(0);
			// At y 12 to 40, the label lies inside the header bar's band, which runs from -5 to
			// 50.
			super.setPositionInitiale(84, 12);
			super.setTailleInitiale(197, 28);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(4, 1000, 1000, 500, 1000);
			super.setEllipse(0);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(true);
			super.setStyleLibelle(0, -1, creerPolice_GEN("Cabin", -10.0,1), 3, 0, 8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14540253, 6118749, -1, 4, 4, 1,1), 0, 0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
		@Override
		public void activerEcoute() {
		} // activerEcoute
	} // class GWDSTC_Title

	/**
	 * This control shows the HTML page that init builds from the species record.
	 */
	class GWDHTM_Description extends WDChampHTML {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_GuideDetail.this.getWDFenetreThis());
			super.setQuid(2516033344334895598L);
			super.setChecksum("654934501");
			super.setNom("HTM_Description");
			super.setType(23);
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setNavigable(true);
			super.setEtatInitial(0);
			// The control spans y 225 to 598, below the thumbnail loop (52 to 212) and within the
			// window's height of 615.
			super.setPositionInitiale(9, 225);
			super.setTailleInitiale(342, 373);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(3);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000);
			super.setSecuriteHTML(true);
			super.setParamZoom(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(0, creerPolice_GEN("MS Shell Dlg", -8.0,0), -1, 0, 8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 4, 4, 1,1), 0, 0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
		@Override
		public void activerEcoute() {
		} // activerEcoute
	} // class GWDHTM_Description

	/**
	 * This loop control holds one row per thumbnail; isHorizontale makes the rows run side by
	 * side.
	 */
	class GWDLOOP_Thumbs extends WDZoneRepetee {
		/**
		 * These field initialisers run when the loop object is built, so all three objects exist
		 * before initialiserSousObjets links them.
		 */
		public GWDATT_Thumb mWD_ATT_Thumb = new GWDATT_Thumb();
		public GWDATT_IMGPATH mWD_ATT_IMGPATH = new GWDATT_IMGPATH();

		public GWDIMG_Thumb mWD_IMG_Thumb = new GWDIMG_Thumb();

		/**
		 * The order in which attributes are added here fixes the column order expected by the
		 * value array in init.
		 */
		@Override
		public void initialiserSousObjets() {
			super.initialiserSousObjets();
			this.mWD_ATT_Thumb.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Thumb);
			this.mWD_ATT_IMGPATH.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_IMGPATH);
			this.mWD_IMG_Thumb.initialiserObjet();
			// The thumbnail image control is registered under the name "IMG_Thumb" as the row's
			// template control.
			super.ajouterChamp("IMG_Thumb", this.mWD_IMG_Thumb);
			creerAttributAuto();
		} // initialiserSousObjets

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_GuideDetail.this.getWDFenetreThis());
			// The main component area is 204 x 159, which matches the 204-wide row display set in
			// setParamAffichage.
			super.setRectCompPrincipal(1, 1, 204, 159);
			super.setQuid(2516033344335288845L);
			super.setChecksum("655331176");
			super.setNom("LOOP_Thumbs");
			super.setType(30);
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("", "");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(2, 52);
			super.setTailleInitiale(356, 160);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(4);
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000);
			super.setNumTab(1);
			super.setModeAscenseur(1, 1);
			super.setModeSelection(99);
			super.setSaisieEnCascade(false);
			super.setLettreAppel(65535);
			super.setEnregistrementSortieLigne(true);
			super.setPersistant(false);
			super.setParamAffichage(0, 1, 204, 155);
			super.setBtnEnrouleDeroule(true);
			super.setScrollRapide(false, null);
			super.setDeplacementParDnd(0);
			super.setSwipe(0, "", false, false, "", false, false);
			super.setRecyclageChamp(false);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(0, creerPolice_GEN("Droid Sans", -9.0,0), -1, 0, 8421504);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14540253, 6118749, -1, 4, 4, 1,1), 0, 0, 0, 0);
			super.setStyleSeparateurVerticaux(true, 14540253);
			super.setStyleSeparateurHorizontaux(3, 16777215);
			super.setDessinerLigneVide(false);
			// The selected cell's frame uses an image from the same template named by
			// getNomGabarit.
			super.setCadreCelluleSelection(WDCadreFactory.creerCadre_GEN("##SYSTEM##C:\\My Mobile Projects\\mast.android\\mast.android\\Templates\\WM\\170 ActivAndroid 4-HoloLight\\ActivAndroid 4-HoloLight_Select.png?E5_3NP_4_4_4_4", new int[] { 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[] { 4, 4, 4, 4 }, 15717253, 1, 5));
			super.setCouleurCellule(16777215, 16777215, 0, 15717253);
			super.setCadreFondLigne(WDCadreFactory.creerCadre_GEN("", new int[] { 1, 4, 1, 2, 2, 2, 1, 4, 1 }, new int[] { 4, 4, 4, 4 }, -1, 0, 5));
			super.setImagePlusMoins("");
			activerEcoute();
			// Sub-objects are initialised after the loop's own properties are set and before
			// terminerInitialisation completes it.
			initialiserSousObjets();
			super.terminerInitialisation();
		} // initialiserObjet
		@Override
		public void selectionLigne() {
			super.selectionLigne();
			// Open the selected image in the image viewer window
			{
			WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_ViewImage, new WDObjet[] { this.mWD_ATT_IMGPATH });
			}
		} // selectionLigne
		@Override
		public void activerEcoute() {
			// Unlike the other controls, whose activerEcoute is empty, the loop turns on selection
			// listening.
			super.activerEcouteurSelection();
		} // activerEcoute
		@Override
		protected boolean isHorizontale() {
		// Returning true lays the rows out horizontally, so the 356-wide loop scrolls sideways
		// through its 204-wide thumbnails.
		return true;
		} // isHorizontale

		/**
		 * This attribute is tied to IMG_Thumb's value, so the image given for this column in each
		 * added row is displayed in that row's thumbnail.
		 */
		class GWDATT_Thumb extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_Thumb");
				// mWD_IMG_Thumb is already constructed by its field initialiser, even though its
				// own initialiserObjet runs after this one.
				super.setChampAssocie(GWDLOOP_Thumbs.this.mWD_IMG_Thumb);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Thumbs.this.activerEcoute();
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDATT_Thumb

		/**
		 * This attribute has no associated control; it only carries each row's full-size image
		 * path for selectionLigne.
		 */
		class GWDATT_IMGPATH extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_IMGPATH");
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Thumbs.this.activerEcoute();
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDATT_IMGPATH

		/**
		 * This is the per-row image control that ATT_Thumb fills.
		 */
		class GWDIMG_Thumb extends WDChampImage {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_GuideDetail.this.getWDFenetreThis());
				super.setQuid(2516033344335419917L);
				super.setChecksum("655451980");
				super.setNom("IMG_Thumb");
				super.setType(8);
				super.setLibelle("");
				super.setMenuContextuelSysteme();
				super.setNote("", "");
				super.setNavigable(false);
				super.setEtatInitial(0);
				super.setPositionInitiale(2, 2);
				// Placed at (2,2) with a size of 200 x 150, the image ends at 202 x 152, inside
				// the 204 x 155 row with a 2-pixel margin.
				super.setTailleInitiale(200, 150);
				super.setValeurInitiale("");
				super.setPlan(0);
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(0, 1000, 1000, 1000, 1000);
				super.setTransparence(1);
				super.setParamImage(6, 0,true,100);
				super.setSymetrie(0);
				super.setZoneClicage(false);
				super.setPCodeMultitouch(false);
				// Images in the rows load in the background, unlike the header bar, which loads
				// them synchronously.
				super.setChargementEnTacheDeFond(true);
				super.setOrientationExif(false);
				super.setParamAnimation(1, 1, false, 300, true, false);
				super.setAnimationInitiale(false);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(false);
				super.setStyleLibelle(0, creerPolice_GEN("Droid Sans", -9.0,0), -1, 0, 8421504);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14540253, 6118749, -1, 4, 4, 0,1), 0, 0, 0, 0);
				activerEcoute();
				super.terminerInitialisation();
			} // initialiserObjet
			@Override
			public void activerEcoute() {
			} // activerEcoute
		} // class GWDIMG_Thumb

	} // class GWDLOOP_Thumbs

	/**
	 * Window properties are set first; then each control is initialised and added under the name
	 * it gave itself in setNom, before the window finishes its own initialisation.
	 */
	@Override
	public void initialiserObjet() {
		super.setQuid(2516033262730038597L);
		super.setChecksum("660955626");
		super.setNom("WIN_GuideDetail");
		super.setType(1);
		super.setMenuContextuelSysteme();
		super.setNote("", "");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		// The design size is 360 x 615; isMaximisee makes the window fill the screen, and the
		// controls' anchor settings govern how they follow that.
		super.setTailleInitiale(360, 615);
		super.setTitre("");
		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 4, 0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(-16777215);
		activerEcoute();
		// The four controls are added in creation order: header, title, description, thumbnails.
		this.mWD_IMG_TopBar.initialiserObjet();
		super.ajouter("IMG_TopBar", this.mWD_IMG_TopBar);
		this.mWD_STC_Title.initialiserObjet();
		super.ajouter("STC_Title", this.mWD_STC_Title);
		this.mWD_HTM_Description.initialiserObjet();
		super.ajouter("HTM_Description", this.mWD_HTM_Description);
		this.mWD_LOOP_Thumbs.initialiserObjet();
		super.ajouter("LOOP_Thumbs", this.mWD_LOOP_Thumbs);
		super.terminerInitialisation();
	} // initialiserObjet

	@Override
	public int getModeActionBar() {
		return 0;
	} // getModeActionBar

	@Override
	public boolean isMaximisee() {
		return true;
	} // isMaximisee

	/**
	 * The window has no title bar; the species name is shown in STC_Title over the header image.
	 */
	@Override
	public boolean isAvecBarreDeTitre() {
		return false;
	} // isAvecBarreDeTitre

	@Override
	public int getModeBarreSysteme() {
		return 1;
	} // getModeBarreSysteme

	@Override
	public boolean isAvecAscenseurAuto() {
		return false;
	} // isAvecAscenseurAuto

	@Override
	public boolean isThemeDark() {
		return false;
	} // isThemeDark

	@Override
	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	} // isMasquageAutomatiqueActionBar

	/**
	 * The template name matches the template folder used by the loop's selection frame.
	 */
	@Override
	public String getNomGabarit() {
		return "170 ACTIVANDROID 4-HOLOLIGHT#WM";
	} // getNomGabarit

} ///////////////// FIN class WIN_GuideDetail //////////////////
