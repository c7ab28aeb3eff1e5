/*
 * Builds the home window and runs the start-up sequence. init calls initializeApp, switches the
 * window to plane 1 and rebuilds both lists. fWD_changePlane keeps the shared gnCurrentPlane equal
 * to the plane shown; this swaps between the first-start controls on plane 6 and the lists and
 * buttons on plane 1. LOOP_Sites is filled from a query. LOOP_Obs is filled by browsing the
 * observation file and looking up each record's site by key. Both use the one-column Liste looper,
 * so every row is an ID plus a text. The six buttons share Bouton and differ only in caption,
 * icon, position and click action.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * First window of the project. Its init runs InitializeApp (on the first start this fills the data
 * on plane 6, with the progress gauge of SCProgressBar and STC_Notification1), then lists the sites
 * (query QRY_Sites_Alphabetical) and the observations. Its buttons open the other windows and run
 * the sending of the data. IMG_OTHER_HARD and IMG_OTHER_SOFT are hidden; their images become the
 * thumbnails of the two "Other" species in LoadSpecies.
 */
public class GWDFWIN_Main extends WDFenetre {
	/**
	 * Activity wrapper: getFenetre returns the instance stored in ms_Project.mWD_WIN_Main.
	 */
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		final protected WDFenetre getFenetre() {
			return GWDPmast_android.ms_Project.mWD_WIN_Main;
		} // getFenetre
	} // class WDActiviteFenetre

	/**
	 * Control fields that stay null until creerChamps runs; initialiserObjet dereferences every
	 * one of them.
	 */
	public GWDIMG_TopBar mWD_IMG_TopBar;
	public GWDSTC_Title mWD_STC_Title;
	public GWDSC_ProgressBar mWD_SCProgressBar;
	public GWDSTC_Notification1 mWD_STC_Notification1;
	public GWDIMG_OTHER_HARD mWD_IMG_OTHER_HARD;
	public GWDIMG_OTHER_SOFT mWD_IMG_OTHER_SOFT;
	public GWDLOOP_Sites mWD_LOOP_Sites;
	public GWDLOOP_Obs mWD_LOOP_Obs;
	public GWDBTN_Settings mWD_BTN_Settings;
	public GWDBTN_Backup mWD_BTN_Backup;
	public GWDBTN_Species mWD_BTN_Species;
	public GWDBTN_NewSite mWD_BTN_NewSite;
	public GWDBTN_ExistingSite mWD_BTN_ExistingSite;
	public GWDBTN_Send mWD_BTN_Send;

	// Shows the given plane of the window (6: the progress of the first start)
	public void fWD_changePlane(WDObjet vWD_nPlane) {
		// initExecProcLocale and finExecProcLocale bracket the procedure, and the finally keeps
		// them paired even when the body throws; the other procedures here use the same bracket.
		initExecProcLocale("changePlane");
		try {
			// The global is written before setPlan, so it already names the new plane when the
			// switch happens. getInt takes the plane number from the WDObjet argument.
			GWDPmast_android.vWD_gnCurrentPlane.setValeur(vWD_nPlane);
			super.setPlan(vWD_nPlane.getInt());
		} finally {
			finExecProcLocale();
		}
	} // fWD_changePlane

	// Fills LOOP_Sites with the sites in the order of QRY_Sites_Alphabetical (by short name)
	public void fWD_loadLoopSites() {
		initExecProcLocale("loadLoopSites");
		try {
			// Emptied first, so every call rebuilds the list and can be used to refresh it without
			// duplicating rows.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this.mWD_LOOP_Sites);
			WDDescRequeteWDR vWD_QRY = GWDPmast_android.ms_Project.getRequeteWDR("QRY_Sites_Alphabetical");
			// If the query does not execute, the looper is left empty and nothing is reported
			// here.
			if (vWD_QRY.executer()) {
				// Records are numbered from 1 to getNbEnr inclusive. With 3 sites the loop reads
				// records 1, 2 and 3; with 0 the body never runs.
				for (int n = 1; n <= vWD_QRY.getNbEnr(); n++) {
					vWD_QRY.lire(n);
					// Two positional values per row, ID then short name, matching the order in
					// which Liste registers ATT_ID and ATT_Text.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(this.mWD_LOOP_Sites, new WDObjet[] { vWD_QRY.getRubriqueSansCasseNiAccent("sitesID"), vWD_QRY.getRubriqueSansCasseNiAccent("siteShortName") });
				}
			}
		} finally {
			finExecProcLocale();
		}
	} // fWD_loadLoopSites

	// Fills LOOP_Obs with the observations: date and short name of their site
	public void fWD_loadLoopObs() {
		initExecProcLocale("loadLoopObs");
		try {
			// One text buffer reused across rows. Each pass starts it over with setValeur, so no
			// text from one observation carries into the next.
			WDObjet vWD_sText = new WDChaineU();
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(this.mWD_LOOP_Obs);
			IWDParcours parcours1 = null;
			try {
				parcours1 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("observation"), null, true);
				while (parcours1.testParcours()) {
					// Starts the row text with the observation date formatted as DD-MMM-YYYY.
					vWD_sText.setValeur(WDAPIDate.dateVersChaine(WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("obsdate"), "DD-MMM-YYYY"));
					// Searches the sites file for the first record whose sitesid equals the
					// observation's sitesid; this changes the current record of the sites file,
					// not of the observation browse.
					WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("sites"), WDAPIHF.getRubriqueSansCasseNiAccent("sitesid"), WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("sitesid"));
					// Without a matching site the row shows the date alone. With a match the text
					// becomes the date, a space and the site's short name.
					if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("sites")).getBoolean()) {
						vWD_sText.setValeur(vWD_sText.opPlus(" ").opPlus(WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("siteshortname")));
					}
					// Row values are the observation ID and the built text, in the ATT_ID then
					// ATT_Text order.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(this.mWD_LOOP_Obs, new WDObjet[] { WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("observationid"), vWD_sText });
				}
			} finally {
				if (parcours1 != null) {
					// Ends the observation browse on both normal exit and exception.
					parcours1.finParcours();
				}
			}
		} finally {
			finExecProcLocale();
		}
	} // fWD_loadLoopObs

	@Override
	public void init() {
		super.init();
		// Runs before the lists are filled, because on a first start it fills the data that both
		// loaders read.
		GWDCPCOL_GlobalProcedures.fWD_initializeApp();
		// The first start leaves plane 6 (its progress) shown; the lists are on plane 1.
		fWD_changePlane(new WDEntier(1));
		// The sites are loaded before the observations; the two loaders share no state, so their
		// order does not affect the result.
		fWD_loadLoopSites();
		fWD_loadLoopObs();
	} // init

	@Override
	protected void creerChamps() {
		this.mWD_IMG_TopBar = new GWDIMG_TopBar();
		this.mWD_STC_Title = new GWDSTC_Title();
		this.mWD_SCProgressBar = new GWDSC_ProgressBar();
		this.mWD_STC_Notification1 = new GWDSTC_Notification1();
		this.mWD_IMG_OTHER_HARD = new GWDIMG_OTHER_HARD();
		this.mWD_IMG_OTHER_SOFT = new GWDIMG_OTHER_SOFT();
		this.mWD_LOOP_Sites = new GWDLOOP_Sites();
		this.mWD_LOOP_Obs = new GWDLOOP_Obs();
		this.mWD_BTN_Settings = new GWDBTN_Settings();
		this.mWD_BTN_Backup = new GWDBTN_Backup();
		this.mWD_BTN_Species = new GWDBTN_Species();
		this.mWD_BTN_NewSite = new GWDBTN_NewSite();
		this.mWD_BTN_ExistingSite = new GWDBTN_ExistingSite();
		this.mWD_BTN_Send = new GWDBTN_Send();
	} // creerChamps

	class GWDIMG_TopBar extends WDChampImage {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Main.this.getWDFenetreThis());
			super.setNom("IMG_TopBar");
			super.setType(30001);
			// From x -5 with a width of 376 the bar spans -5 to 371, overhanging the 360-wide
			// window on both sides, and from y -5 with height 55 it ends at 50.
			super.setPositionInitiale(-5, -5);
			super.setTailleInitiale(376, 55);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(15, 1519683, 0, 15332342, 4, 4, 1,1), 0, 0, 0, 0);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class GWDIMG_TopBar

	class GWDSTC_Title extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Main.this.getWDFenetreThis());
			super.setNom("STC_Title");
			super.setType(3);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("MI-MAST");
			super.setPositionInitiale(84, 12);
			super.setTailleInitiale(197, 28);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(0);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setStyleLibelle(0, -1, creerPolice_GEN("Cabin", -10.0,1), 3, 0, 8421504);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class GWDSTC_Title

	// Supercontrol grouping the progress gauge of the first start; the code only uses its gauge.
	class GWDSC_ProgressBar {
		/**
		 * The holder is a plain class and not a control. initialiserObjet of the window
		 * initialises only this gauge and adds it under its own name, CTL_PROGRESS.
		 */
		public GWDCTL_PROGRESS mWD_CTL_PROGRESS = new GWDCTL_PROGRESS();

		class GWDCTL_PROGRESS extends WDJauge {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Main.this.getWDFenetreThis());
				super.setNom("CTL_PROGRESS");
				super.setType(10);
				super.setLibelle("Progress bar");
				super.setPositionInitiale(20, 300);
				super.setTailleInitiale(320, 6);
				// Placed on plane 6 and starting hidden, so it never shows on the plane 1 layout.
				super.setPlan(6);
				super.setVisibleInitial(false);
				super.setAltitude(3);
				super.setParamJauge(0,100,100,false,false);
				activerEcoute();
				super.terminerInitialisation();
			} // initialiserObjet
		} // class GWDCTL_PROGRESS
	} // class GWDSC_ProgressBar

	class GWDSTC_Notification1 extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Main.this.getWDFenetreThis());
			super.setNom("STC_Notification1");
			super.setType(3);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("");
			super.setPositionInitiale(20, 260);
			super.setTailleInitiale(320, 30);
			// Also on plane 6, at y 260 to 290, just above the gauge at 300.
			super.setPlan(6);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(0);
			super.setVisibleInitial(true);
			super.setAltitude(4);
			super.setStyleLibelle(1519683, -1, creerPolice_GEN("Cabin", -9.0,0), 3, 0, 8421504);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class GWDSTC_Notification1

	// Hidden image holding an associated image of the project
	class ImageCachee extends WDChampImage {
		private final String nom;
		private final String image;

		ImageCachee(String nom, String image) {
			this.nom = nom;
			this.image = image;
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Main.this.getWDFenetreThis());
			super.setNom(nom);
			super.setType(8);
			super.setPositionInitiale(0, 0);
			super.setTailleInitiale(64, 64);
			// The image path passed to the constructor becomes the control's initial value.
			super.setValeurInitiale(image);
			super.setPlan(0);
			super.setVisibleInitial(false);
			super.setAltitude(5);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class ImageCachee

	class GWDIMG_OTHER_HARD extends ImageCachee {
		GWDIMG_OTHER_HARD() {
			super("IMG_OTHER_HARD", "C:\\My Mobile Projects\\mast.android\\mast.android\\Exe\\Resources\\Images\\OTHER_HARD_SM.JPG");
		}
	} // class GWDIMG_OTHER_HARD

	class GWDIMG_OTHER_SOFT extends ImageCachee {
		GWDIMG_OTHER_SOFT() {
			super("IMG_OTHER_SOFT", "C:\\My Mobile Projects\\mast.android\\mast.android\\Exe\\Resources\\Images\\OTHER_SOFT_SM.JPG");
		}
	} // class GWDIMG_OTHER_SOFT

	// Looper of one column: an ID attribute and a label showing the text attribute
	class Liste extends WDZoneRepetee {
		/**
		 * Plain framework objects, configured in initialiserSousObjets through setters instead of
		 * through initialiserObjet overrides of their own.
		 */
		public WDAttributZR mWD_ATT_ID = new WDAttributZR();
		public WDAttributZR mWD_ATT_Text = new WDAttributZR();
		public WDLibelle mWD_STC_Text = new WDLibelle();
		private final String nom;
		private final int y;

		Liste(String nom, int y) {
			this.nom = nom;
			this.y = y;
		}

		@Override
		public void initialiserSousObjets() {
			super.initialiserSousObjets();
			this.mWD_ATT_ID.setNom("ATT_ID");
			// ATT_ID has no associated control; it only carries each row's record key.
			super.ajouterAttributZR(this.mWD_ATT_ID);
			this.mWD_ATT_Text.setNom("ATT_Text");
			// Links ATT_Text to STC_Text before STC_Text is set up and added; this works because
			// the field already holds the object.
			this.mWD_ATT_Text.setChampAssocie(this.mWD_STC_Text);
			this.mWD_ATT_Text.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
			super.ajouterAttributZR(this.mWD_ATT_Text);
			this.mWD_STC_Text.setNom("STC_Text");
			this.mWD_STC_Text.setPositionInitiale(8, 2);
			this.mWD_STC_Text.setTailleInitiale(330, 26);
			this.mWD_STC_Text.setCadrageVertical(1);
			this.mWD_STC_Text.setStyleLibelle(0, -1, creerPolice_GEN("Cabin", -9.0,0), 3, 0, 8421504);
			// The label is added under "STC_Text", the same name it was given above.
			super.ajouterChamp("STC_Text", this.mWD_STC_Text);
			creerAttributAuto();
		} // initialiserSousObjets

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Main.this.getWDFenetreThis());
			super.setNom(nom);
			super.setType(30);
			// Both loopers are 180 high. LOOP_Sites from y 55 ends at 235, leaving 10 pixels
			// before LOOP_Obs at 245, which ends at 425, just above the buttons at 432.
			super.setPositionInitiale(5, y);
			super.setTailleInitiale(350, 180);
			// Both loopers are on plane 1, the plane that init switches to after initializeApp.
			super.setPlan(1);
			super.setVisibleInitial(true);
			super.setAltitude(6);
			// Rows are 30 high, and the 26-pixel label at y 2 ends at 28 inside a row, so six rows
			// fit in the 180-pixel height.
			super.setParamAffichage(0, 1, 350, 30);
			super.setCouleurCellule(16777215, 16777215, 0, 15717253);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14540253, 6118749, -1, 4, 4, 1,1), 0, 0, 0, 0);
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class Liste

	class GWDLOOP_Sites extends Liste {
		GWDLOOP_Sites() {
			super("LOOP_Sites", 55);
		}
	} // class GWDLOOP_Sites

	class GWDLOOP_Obs extends Liste {
		GWDLOOP_Obs() {
			super("LOOP_Obs", 245);
		}
	} // class GWDLOOP_Obs

	// Button with an associated icon above its caption; a click runs clicSurBoutonGauche
	class Bouton extends WDBouton {
		private final String nom;
		private final String libelle;
		private final String icone;
		private final int x, y;

		/**
		 * The buttons form a 3 by 2 grid. With a width of 110 at x 7, 125 and 243 the columns span
		 * 7 to 117, 125 to 235 and 243 to 353 (8-pixel gaps). At height 80 the rows at y 432 and
		 * 520 end at 512 and 600, within the 615-high window.
		 */
		Bouton(String nom, String libelle, String icone, int x, int y) {
			this.nom = nom;
			this.libelle = libelle;
			this.icone = icone;
			this.x = x;
			this.y = y;
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Main.this.getWDFenetreThis());
			super.setNom(nom);
			super.setType(4);
			super.setLibelle(libelle);
			super.setPositionInitiale(x, y);
			super.setTailleInitiale(110, 80);
			super.setPlan(1);
			super.setVisibleInitial(true);
			super.setAltitude(7);
			// The icon path is this fixed folder prefix followed by the file name passed to the
			// constructor.
			super.setImage("C:\\My Mobile Projects\\mast.android\\mast.android\\" + icone, 0, 1, 1, null, null, null);
			super.setStyleLibelleRepos(1519683, creerPolice_GEN("Cabin", -8.0, 0), 0, 0x808080);
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(1, 14540253, 6118749, -1, 4, 4, 1, 1));
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet

		@Override
		public void activerEcoute() {
			super.activerEcouteurClic();
		} // activerEcoute
	} // class Bouton

	class GWDBTN_Settings extends Bouton {
		GWDBTN_Settings() {
			super("BTN_Settings", "Settings", "SETTINGS_BLUE_32.PNG", 7, 432);
		}

		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_Settings);
		} // clicSurBoutonGauche
	} // class GWDBTN_Settings

	class GWDBTN_Backup extends Bouton {
		GWDBTN_Backup() {
			super("BTN_Backup", "Backup", "GLOBE_BLUE_32.PNG", 125, 432);
		}

		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_Salvage_Data);
		} // clicSurBoutonGauche
	} // class GWDBTN_Backup

	class GWDBTN_Species extends Bouton {
		GWDBTN_Species() {
			super("BTN_Species", "Species", "BOOK_BLUE_32.PNG", 243, 432);
		}

		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_ListSpecies);
		} // clicSurBoutonGauche
	} // class GWDBTN_Species

	class GWDBTN_NewSite extends Bouton {
		GWDBTN_NewSite() {
			super("BTN_NewSite", "New site", "GPS.PNG", 7, 520);
		}

		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			// Opening WIN_CreateNewSite runs its init, which takes over the GPS window selector.
			WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_CreateNewSite);
		} // clicSurBoutonGauche
	} // class GWDBTN_NewSite

	class GWDBTN_ExistingSite extends Bouton {
		GWDBTN_ExistingSite() {
			super("BTN_ExistingSite", "Existing site", "HOME_BLUE_32.PNG", 125, 520);
		}

		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_ExistingSite);
		} // clicSurBoutonGauche
	} // class GWDBTN_ExistingSite

	class GWDBTN_Send extends Bouton {
		GWDBTN_Send() {
			super("BTN_Send", "Send", "SEND_BLUE_32.PNG", 243, 520);
		}

		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			// Unlike the other buttons, Send opens no window and runs submitData straight from the
			// click.
			GWDCPCOL_GlobalProcedures.fWD_submitData();
		} // clicSurBoutonGauche
	} // class GWDBTN_Send

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_Main");
		super.setType(1);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 615);
		super.setTitre("MI-MAST");
		super.setVisibleInitial(true);
		super.setPersistant(true);
		super.setGFI(true);
		activerEcoute();
		this.mWD_IMG_TopBar.initialiserObjet();
		super.ajouter("IMG_TopBar", this.mWD_IMG_TopBar);
		this.mWD_STC_Title.initialiserObjet();
		super.ajouter("STC_Title", this.mWD_STC_Title);
		this.mWD_SCProgressBar.mWD_CTL_PROGRESS.initialiserObjet();
		super.ajouter("CTL_PROGRESS", this.mWD_SCProgressBar.mWD_CTL_PROGRESS);
		this.mWD_STC_Notification1.initialiserObjet();
		super.ajouter("STC_Notification1", this.mWD_STC_Notification1);
		this.mWD_IMG_OTHER_HARD.initialiserObjet();
		super.ajouter("IMG_OTHER_HARD", this.mWD_IMG_OTHER_HARD);
		this.mWD_IMG_OTHER_SOFT.initialiserObjet();
		super.ajouter("IMG_OTHER_SOFT", this.mWD_IMG_OTHER_SOFT);
		this.mWD_LOOP_Sites.initialiserObjet();
		super.ajouter("LOOP_Sites", this.mWD_LOOP_Sites);
		this.mWD_LOOP_Obs.initialiserObjet();
		super.ajouter("LOOP_Obs", this.mWD_LOOP_Obs);
		this.mWD_BTN_Settings.initialiserObjet();
		super.ajouter("BTN_Settings", this.mWD_BTN_Settings);
		this.mWD_BTN_Backup.initialiserObjet();
		super.ajouter("BTN_Backup", this.mWD_BTN_Backup);
		this.mWD_BTN_Species.initialiserObjet();
		super.ajouter("BTN_Species", this.mWD_BTN_Species);
		this.mWD_BTN_NewSite.initialiserObjet();
		super.ajouter("BTN_NewSite", this.mWD_BTN_NewSite);
		this.mWD_BTN_ExistingSite.initialiserObjet();
		super.ajouter("BTN_ExistingSite", this.mWD_BTN_ExistingSite);
		this.mWD_BTN_Send.initialiserObjet();
		super.ajouter("BTN_Send", this.mWD_BTN_Send);
		super.terminerInitialisation();
	} // initialiserObjet

	/**
	 * Constant display options read by the framework: maximised, no title bar, no automatic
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

} ///////////////// FIN class WIN_Main //////////////////
