/*
 * Lists the species in a looper and reacts when a row is selected. init empties the looper, then
 * browses the species file record by record and adds one row per record. Each row holds the
 * species ID, the thumbnail stored in gArrThumbnails under that ID, and the common name. The
 * looper's three attributes map these values: the ID has no control and only carries the key,
 * while the other two feed IMG_Thumbnail and STC_CommonName. On selection the ID and name
 * attributes are copied to the globals before the detail window opens, so that window finds them
 * set.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Window WIN_ListSpecies: one row per species record, its thumbnail (gArrThumbnails, filled by
 * LoadThumbnails) and its common name. Tapping a row selects that species and opens
 * WIN_GuideDetail, which reads gnSelectedSpeciesID and gsSelectedSpeciesName.
 */
public class GWDFWIN_ListSpecies extends WDFenetre {
	/**
	 * Activity wrapper whose getFenetre always returns the instance held in
	 * ms_Project.mWD_WIN_ListSpecies.
	 */
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		final protected WDFenetre getFenetre() {
			return GWDPmast_android.ms_Project.mWD_WIN_ListSpecies;
		} // getFenetre
	} // class WDActiviteFenetre

	public GWDSTC_Title mWD_STC_Title;
	public GWDLOOP_Species mWD_LOOP_Species;

	@Override
	public void init() {
		super.init();
		// Emptying first makes each run of init rebuild the list from scratch, instead of adding a
		// second copy of every species after the rows already there.
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this.mWD_LOOP_Species);
		// Stays null if pourTout throws, so the finally block only ends a browse that was actually
		// started.
		IWDParcours parcours1 = null;
		try {
			// Browses every record of the species file; the loop body reads the fields of the
			// current record on each pass.
			parcours1 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("species"), null, true);
			// Loops while a current record remains; with an empty file no row is added and the
			// looper stays empty.
			while (parcours1.testParcours()) {
				// Row values follow the attribute order: ID, thumbnail, common name.
				WDAPIZoneRepetee.zoneRepeteeAjouteLigne(this.mWD_LOOP_Species, new WDObjet[] { WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("speciesid"), GWDPmast_android.vWD_gArrThumbnails.get(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("speciesid")), WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("spcommonname") });
			}
		} finally {
			if (parcours1 != null) {
				// Ends the browse both when the loop completes and when adding a row throws.
				parcours1.finParcours();
			}
		}
	} // init

	@Override
	protected void creerChamps() {
		this.mWD_STC_Title = new GWDSTC_Title();
		// Construction only; initialiserObjet dereferences both fields afterwards, so this has to
		// run first.
		this.mWD_LOOP_Species = new GWDLOOP_Species();
	} // creerChamps

	class GWDSTC_Title extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_ListSpecies.this.getWDFenetreThis());
			super.setNom("STC_Title");
			super.setType(3);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Species");
			super.setPositionInitiale(20, 12);
			super.setTailleInitiale(320, 28);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(0);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setStyleLibelle(1519683, -1, creerPolice_GEN("Cabin", -10.0,1), 3, 0, 8421504);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class GWDSTC_Title

	class GWDLOOP_Species extends WDZoneRepetee {
		/**
		 * The attributes must stay registered in the order ID, thumbnail, common name, because the
		 * value arrays that init passes are positional in that same order.
		 */
		public GWDATT_SpeciesID mWD_ATT_SpeciesID = new GWDATT_SpeciesID();
		public GWDATT_Thumbnail mWD_ATT_Thumbnail = new GWDATT_Thumbnail();
		public GWDATT_CommonName mWD_ATT_CommonName = new GWDATT_CommonName();

		public GWDIMG_Thumbnail mWD_IMG_Thumbnail = new GWDIMG_Thumbnail();
		public GWDSTC_CommonName mWD_STC_CommonName = new GWDSTC_CommonName();

		@Override
		public void initialiserSousObjets() {
			super.initialiserSousObjets();
			// The thumbnail and name attributes link to IMG_Thumbnail and STC_CommonName before
			// those controls are initialised below. This works because the field initialisers have
			// already constructed all five objects.
			this.mWD_ATT_SpeciesID.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_SpeciesID);
			this.mWD_ATT_Thumbnail.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_Thumbnail);
			this.mWD_ATT_CommonName.initialiserObjet();
			super.ajouterAttributZR(this.mWD_ATT_CommonName);
			this.mWD_IMG_Thumbnail.initialiserObjet();
			super.ajouterChamp("IMG_Thumbnail", this.mWD_IMG_Thumbnail);
			this.mWD_STC_CommonName.initialiserObjet();
			super.ajouterChamp("STC_CommonName", this.mWD_STC_CommonName);
			creerAttributAuto();
		} // initialiserSousObjets

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_ListSpecies.this.getWDFenetreThis());
			super.setNom("LOOP_Species");
			super.setType(30);
			super.setPositionInitiale(5, 52);
			super.setTailleInitiale(350, 555);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			// With a row height of 72, the 64-pixel thumbnail at y 4 ends at 68 and the 32-pixel
			// name at y 20 ends at 52, both inside one row.
			super.setParamAffichage(0, 1, 350, 72);
			super.setCouleurCellule(16777215, 16777215, 0, 15717253);
			activerEcoute();
			// Sub-objects are set up after the looper's own settings and before
			// terminerInitialisation closes the setup.
			initialiserSousObjets();
			super.terminerInitialisation();
		} // initialiserObjet

		@Override
		public void selectionLigne() {
			// The base handling runs first; the attribute fields read next are taken after it.
			super.selectionLigne();
			// WIN_GuideDetail reads the selected species from these globals in its init.
			GWDPmast_android.vWD_gnSelectedSpeciesID.setValeur(this.mWD_ATT_SpeciesID);
			GWDPmast_android.vWD_gsSelectedSpeciesName.setValeur(this.mWD_ATT_CommonName);
			// The globals are written before ouvreFille, so they already hold the chosen species
			// when the detail window starts.
			WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_GuideDetail);
		} // selectionLigne

		@Override
		public void activerEcoute() {
			super.activerEcouteurSelection();
		} // activerEcoute

		/**
		 * No associated control: this attribute keeps each row's species key without showing it.
		 */
		class GWDATT_SpeciesID extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_SpeciesID");
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDATT_SpeciesID

		class GWDATT_Thumbnail extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_Thumbnail");
				// The link targets the IMG_Thumbnail field of the enclosing looper, so the image
				// value of each row goes into that control.
				super.setChampAssocie(GWDLOOP_Species.this.mWD_IMG_Thumbnail);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDATT_Thumbnail

		class GWDATT_CommonName extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_CommonName");
				// Sends each row's common name to STC_CommonName through its value property.
				super.setChampAssocie(GWDLOOP_Species.this.mWD_STC_CommonName);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDATT_CommonName

		class GWDIMG_Thumbnail extends WDChampImage {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_ListSpecies.this.getWDFenetreThis());
				super.setNom("IMG_Thumbnail");
				super.setType(8);
				super.setPositionInitiale(4, 4);
				super.setTailleInitiale(64, 64);
				super.setValeurInitiale("");
				super.setVisibleInitial(true);
				super.setParamImage(6, 0,true,100);
				activerEcoute();
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDIMG_Thumbnail

		class GWDSTC_CommonName extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_ListSpecies.this.getWDFenetreThis());
				super.setNom("STC_CommonName");
				super.setType(3);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				// Placed at x 80, to the right of the thumbnail, which spans x 4 to 68; the label
				// runs to 340 within the 350-wide row.
				super.setPositionInitiale(80, 20);
				super.setTailleInitiale(260, 32);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(1);
				super.setVisibleInitial(true);
				super.setStyleLibelle(0, -1, creerPolice_GEN("Cabin", -9.0,0), 3, 0, 8421504);
				activerEcoute();
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDSTC_CommonName

	} // class GWDLOOP_Species

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_ListSpecies");
		super.setType(1);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 615);
		super.setTitre("Species");
		super.setVisibleInitial(true);
		super.setPersistant(true);
		super.setGFI(true);
		activerEcoute();
		this.mWD_STC_Title.initialiserObjet();
		super.ajouter("STC_Title", this.mWD_STC_Title);
		// The looper is initialised before it is added, and its initialiserObjet also sets up its
		// attributes and row controls.
		this.mWD_LOOP_Species.initialiserObjet();
		super.ajouter("LOOP_Species", this.mWD_LOOP_Species);
		super.terminerInitialisation();
	} // initialiserObjet

	/**
	 * Fixed display options read by the framework: maximised, no title bar, no automatic
	 * scrollbars and no dark theme.
	 */
	@Override
	public int getModeActionBar() {
		return 0;
	} // getModeActionBar

	@Override
	public boolean isMaximisee() {
		return true;
	} // isMaximisee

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

	@Override
	public String getNomGabarit() {
		return "170 ACTIVANDROID 4-HOLOLIGHT#WM";
	} // getNomGabarit

} ///////////////// FIN class WIN_ListSpecies //////////////////
