/*
 * Backs up the app's data files to an FTP server from a single window. Clicking the button first
 * checks that a user is logged in. It then zips every .fic, .ndx and .mmo file from the data
 * directory into a temporary archive and uploads that archive using the global FTP settings.
 * During the upload, FTPUploadTrack writes the progress percentage into STC_PCT. That label is
 * hidden at start, shown while a backup runs, and hidden again on every exit after the login
 * check. creerChamps must run before initialiserObjet, because initialiserObjet calls into each
 * field it created.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZip;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;

/**
 * Window class whose four control fields are built by creerChamps and then configured and
 * registered one by one in initialiserObjet.
 */
public class GWDFWIN_Salvage_Data extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre {
	/**
	* Liste des déclarations des champs
	**/
	public	GWDBTN_BUTTON	mWD_BTN_BUTTON;
	/**
	 * Progress label shared by three places: init hides it, the click handler shows and hides it,
	 * and the upload callback writes the percentage into it.
	 */
	public	GWDSTC_PCT	mWD_STC_PCT;
	public	GWDIMG_TopBar	mWD_IMG_TopBar;
	public	GWDSTC_Title	mWD_STC_Title;
	/**
	* Liste des déclarations des procédures de la fenêtre
	**/
	// Progress callback of the FTP upload: shows the transferred percentage
	public 	WDObjet	fWD_fTPUploadTrack(WDObjet vWD_tTotalSize, WDObjet vWD_tTransferedSize)
	{
		// Paired with finExecProcLocale in the finally block, so the procedure context is closed
		// even if the arithmetic or the label update throws.
		initExecProcLocale("FTPUploadTrack") ;

		WDObjet vWD_nPct = new WDEntier();
		try	{

			// Multiplies before dividing and stores the result in an integer; for example, 250 of
			// 1000 bytes gives 250*100 = 25000, then 25000/1000 = 25, shown as "25%".
			vWD_nPct.setValeur(vWD_tTransferedSize.opMult(100).opDiv(vWD_tTotalSize));

			mWD_STC_PCT.setValeur(vWD_nPct.opPlus("%"));

			// Yields to pending system events on each progress call, so the label change can
			// appear while the upload keeps running.
			WDAPIVM.multitache(-1);

			// Returns true on every call; nothing in this callback ever returns another value.
			return new WDBooleen(true);

		}
		finally	{
			finExecProcLocale() ;
		}
	}

	public	void	declarerGlobale(WDObjet[] pWD_tabParam)	{
		super.declarerGlobale(pWD_tabParam) ;

	}

	@Override
	public 	void	init()	{
		super.init() ;

		// The title text comes from here rather than from the label's own setup, which leaves it
		// empty.
		mWD_STC_Title.setValeur("Backup");

		// Hides the percentage label until a backup starts, overriding the visible-initial flag
		// set in its initialiserObjet.
		mWD_STC_PCT.setVisible(false) ;

	}

	@Override
	public 	void	fermetureFenetre()	{
		super.fermetureFenetre() ;
	}
	/**
	 * The window registers no listeners of its own; initialiserObjet still calls this before
	 * adding the fields.
	 */
	@Override
	public	void	activerEcoute()	{
	}
	/**
	* Déclaration des champs
	**/
	protected void creerChamps()	{
		// Only constructs the controls; their properties and window attachment are set later in
		// initialiserObjet.
		mWD_BTN_BUTTON	= new GWDBTN_BUTTON();
		mWD_STC_PCT	= new GWDSTC_PCT();
		mWD_IMG_TopBar	= new GWDIMG_TopBar();
		mWD_STC_Title	= new GWDSTC_Title();
	}
	/**
	* Initialisation de la fenêtre et des champs de la fenêtre
	**/
	public 	void	initialiserObjet()	{
		// Window-level settings come first; then each control is initialised, which attaches it to
		// this window, and registered by name with ajouter, and terminerInitialisation closes the
		// sequence.
		super.setQuid(2728282901570811189L) ;
		super.setChecksum("825363318") ;
		super.setNom("WIN_Salvage_Data") ;
		super.setType(1);
		super.setMenuContextuelSysteme();
		super.setNote("", "") ;
		super.setCouleur(0) ;
		super.setCouleurFond(16777215) ;
		super.setPositionInitiale(0, 0) ;
		super.setTailleInitiale(360, 690) ;
		super.setTitre("Salvage_Data") ;
		super.setTailleMin(-1, -1) ;
		super.setTailleMax(20000, 20000) ;
		super.setVisibleInitial(true) ;
		super.setPersistant(true) ;
		super.setGFI(true) ;
		super.setAnimationFenetre(0) ;
		super.setImageFond("", 4, 0, 1) ;
		super.setCouleurTexteAutomatique(-201326592) ;
		super.setCouleurBarreSysteme(-16777215) ;
        // Called before any field is added, so any listener set up here could not rely on the
        // fields being registered yet.
        activerEcoute() ;
		mWD_BTN_BUTTON.initialiserObjet();
		super.ajouter("BTN_BUTTON", mWD_BTN_BUTTON) ;
		mWD_STC_PCT.initialiserObjet();
		super.ajouter("STC_PCT", mWD_STC_PCT) ;
		mWD_IMG_TopBar.initialiserObjet();
		super.ajouter("IMG_TopBar", mWD_IMG_TopBar) ;
		mWD_STC_Title.initialiserObjet();
		super.ajouter("STC_Title", mWD_STC_Title) ;
		super.terminerInitialisation();
	}

	@Override
	public int getModeActionBar() {
		return 0;
	}

	@Override
	public boolean isMaximisee() {
		return true;
	}

	@Override
	public boolean isAvecBarreDeTitre() {
		return false;
	}

	@Override
	public int getModeBarreSysteme() {
		return 1;
	}

	@Override
	public boolean isAvecAscenseurAuto() {
		return false;
	}

	@Override
	public boolean isThemeDark() {
		return false;
	}

	@Override
	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	}

	@Override
	public String getNomGabarit() {
		return "170 ACTIVANDROID 4-HOLOLIGHT#WM";
	}

	/**
	 * Activity wrapper that returns the window instance stored on the project object, so the
	 * activity and the rest of the project work with the same window.
	 */
	public static class WDActiviteFenetre extends fr.pcsoft.wdjava.ui.activite.WDActivite {
		/**
		* Retourne la fenêtre rattachée à activité
		**/
		@Override 
		protected final fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre getFenetre() {
			return GWDPmast_android.ms_Project.mWD_WIN_Salvage_Data;
		}
	}

	/**
	 * Backup button; its click handler performs the whole zip-and-upload sequence.
	 */
	class GWDBTN_BUTTON extends fr.pcsoft.wdjava.ui.champs.bouton.WDBouton	 {
		@Override
		public 	void	initialiserObjet()	{
			super.initialiserObjet() ;
			super.setFenetre(GWDFWIN_Salvage_Data.this.getWDFenetreThis()) ;
			super.setQuid(2728283081962363107L) ;
			super.setChecksum("821030661") ;
			super.setNom("BTN_BUTTON") ;
			super.setType(4) ;
			super.setLibelle("Back-up") ;
			super.setMenuContextuelSysteme();
			super.setNote("", "") ;
			super.setNavigable(true) ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(100, 141) ;
			super.setTailleInitiale(170, 40) ;
			super.setPlan(0) ;
			super.setImageEtat(1) ;
			super.setImageFondEtat(5) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(134217727, 134217727) ;
			super.setVisibleInitial(true) ;
			super.setAltitude(1) ;
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000) ;
			super.setNumTab(1) ;
			super.setLettreAppel(65535) ;
			super.setTypeBouton(0) ;
			super.setTypeActionPredefinie(0) ;
			super.setBoutonOnOff(false) ;
			super.setTauxParallaxe(0, 0) ;
			super.setLibelleVAlign(1) ;
			super.setLibelleHAlign(1) ;
			super.setPresenceLibelle(true) ;
			super.setImage("", 0, 1, 1, null, null, null) ;
			super.setStyleLibelleRepos(0, creerPolice_GEN("Droid Sans", -9.0, 0), 0, 8421504) ;
			super.setStyleLibelleSurvol(0, creerPolice_GEN("Droid Sans", -9.0, 0), 0, 8421504) ;
			super.setStyleLibelleEnfonce(0, creerPolice_GEN("Droid Sans", -9.0, 0), 0, 8421504) ;
			super.setCadreRepos(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(2, 14540253, 6118749, 15132390, 4, 4, 1, 1)) ;
			super.setCadreSurvol(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(2, 14540253, 6118749, 15132390, 4, 4, 1, 1)) ;
			super.setCadreEnfonce(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(2, 14540253, 6118749, 15132390, 4, 4, 1, 1)) ;
			super.setImageFond9Images(new int[]{1, 4, 1, 2, 2, 2, 1, 4, 1}, 10, 10, 6, 9) ;
			super.setImageFond("##SYSTEM##C:\\My Mobile Projects\\mast.android\\mast.android\\Templates\\WM\\170 ActivAndroid 4-HoloLight\\ActivAndroid 4-HoloLight_Btn_Std.png?E5_3NP_9_6_10_10", 1, 0, 1, 1) ;
			// Runs after all properties are set; without the click listener it enables,
			// clicSurBoutonGauche would never be reached.
			activerEcoute() ;
			super.terminerInitialisation();
		}

		@Override
		public	void	activerEcoute()	{
			super.activerEcouteurClic();
		}

		// Zips the data files and uploads the archive to the FTP server
		public void clicSurBoutonGauche() {
			// The base click handling runs before the backup logic starts.
			super.clicSurBoutonGauche();

			WDObjet vWD_nConnection = new WDEntier();
			WDObjet vWD_nResSend = new WDEntier();
			WDObjet vWD_sTmpFile = new WDChaineU();
			WDObjet vWD_nResCreate = new WDEntier();
			WDObjet vWD_AFile = new WDChaineU();
			WDObjet vWD_nResAddFile = new WDEntier();
			WDObjet vWD_ResFileList = new WDChaineU();
			WDObjet vWD_sExt = new WDChaineU();
			WDObjet vWD_sExtensionList = new WDChaineU();

			// A user ID of zero or less means no login; only the error is shown, and no file or
			// connection is touched.
			if (GWDPmast_android.vWD_gnCurrentUserID.opInfEgal(0)) {
				WDAPIDialogue.erreur("This operation requires you to login first.");
			} else {

				// Builds the archive path from the temp dir, user ID, account, system date and
				// time; for example dir "/tmp", ID 7 and account "bob" give
				// "/tmp/DB_7_bob_<date>_<time>_android.zip".
				vWD_sTmpFile.setValeur(GWDPmast_android.vWD_gsTempDir.opPlus(new fr.pcsoft.wdjava.core.types.WDChaineOptionnelle("/")).opPlus("DB_").opPlus(GWDPmast_android.vWD_gnCurrentUserID).opPlus("_").opPlus(GWDPmast_android.vWD_gsCurrentUserAccount).opPlus("_").opPlus(WDAPIDate.dateSys()).opPlus("_").opPlus(WDAPIDate.heureSys()).opPlus("_").opPlus("android.zip"));

				// Patterns are joined with CRLF because the loop below splits this string on
				// "\r\n", yielding three patterns.
				vWD_sExtensionList.setValeur("*.fic" + "\r\n" + "*.ndx" + "\r\n" + "*.mmo");

				mWD_STC_PCT.setVisible(true);

				// A result of 0 means the archive was created; any other value skips the adding
				// loop and zipFerme, and control falls through to the FTP connection step.
				vWD_nResCreate.setValeur(WDAPIZip.zipCree("MyArchive", vWD_sTmpFile.getString()));

				if (vWD_nResCreate.opEgal(0)) {
					IWDParcours fParcoursvWD_sExtensionList_6 = null;
					try {
						// Outer loop: each pattern is appended to the data directory and passed to
						// fListeFichier, which returns the matching paths as one CRLF-separated
						// string.
						fParcoursvWD_sExtensionList_6 = fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine.pourTout(vWD_sExt,null,null, vWD_sExtensionList, "\r\n", 2);
						while	(fParcoursvWD_sExtensionList_6.testParcours()) {
							vWD_ResFileList.setValeur(WDAPIFichier.fListeFichier(WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/")).opPlus(fParcoursvWD_sExtensionList_6.getVariableParcours()).getString()));
							IWDParcours fParcoursvWD_ResFileList_4 = null;
							try {
								// Inner loop: adds each listed path to the archive; a non-zero
								// result shows the zipMsgErreur text, and the loop then continues
								// with the next file.
								fParcoursvWD_ResFileList_4 = fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine.pourTout(vWD_AFile,null,null, vWD_ResFileList, "\r\n", 2);
								while	(fParcoursvWD_ResFileList_4.testParcours()) {
									vWD_nResAddFile.setValeur(WDAPIZip.zipAjouteFichier("MyArchive", fParcoursvWD_ResFileList_4.getVariableParcours().getString(), new WDEntier(0)));

									if (vWD_nResAddFile.opDiff(0)) {
										WDAPIDialogue.erreur(WDAPIZip.zipMsgErreur(vWD_nResAddFile.getInt()).getString());
									}
								}
							}
							finally	{
								// Ending the iteration in finally releases the inner iteration
								// even when adding a file throws.
								if (fParcoursvWD_ResFileList_4 != null)	{
									fParcoursvWD_ResFileList_4.finParcours();
								}
							}
						}
					}
					finally	{
						// Same release for the pattern iteration, which runs whether the inner
						// loop finished or threw.
						if (fParcoursvWD_sExtensionList_6 != null)	{
							fParcoursvWD_sExtensionList_6.finParcours();
						}
					}
					// The archive is closed only after both loops end, so the upload sends the
					// finished file.
					WDAPIZip.zipFerme("MyArchive");
				}

				try { 

					// Connection data comes entirely from project globals; a result of -1 or a
					// thrown WDException both lead to the same cleanup: alert title, error, temp
					// file deleted, label hidden, return.
					vWD_nConnection.setValeur(WDAPIFtp.ftpConnecte(GWDPmast_android.vWD_gsFTPServer.getString(), GWDPmast_android.vWD_gsFTPUser.getString(), GWDPmast_android.vWD_gsFTPPass.getString(), GWDPmast_android.vWD_gnFTPPort.getInt()));

					if (vWD_nConnection.opEgal(-1)) {
						WDAPIFenetre.titreSuivant("Alert");
						WDAPIDialogue.erreur("Unable to connect to the server.");
						WDAPIFichier.fSupprime(vWD_sTmpFile.getString());
						mWD_STC_PCT.setVisible(false);
						return;
					}

				} catch(fr.pcsoft.wdjava.core.erreur.WDException __pException__) {
					WDAPIFenetre.titreSuivant("Alert");
					WDAPIDialogue.erreur("Unable to connect to the server. ");
					WDAPIFichier.fSupprime(vWD_sTmpFile.getString());
					mWD_STC_PCT.setVisible(false);
					return;
				}
				finally{
					// Runs on every path out of the try, including both returns, so the error
					// state is cleared before the upload.
					fr.pcsoft.wdjava.core.erreur.WDException.reset();
				}

				// Sends the temp archive to the upload directory and names the window procedure as
				// the progress callback, which is how fWD_fTPUploadTrack gets called during the
				// transfer.
				vWD_nResSend.setValeur(WDAPIFtp.ftpEnvoie(vWD_nConnection.getInt(), vWD_sTmpFile.getString(), GWDPmast_android.vWD_gsFTPUploadDir.getString(),new WDChaineU("WIN_Salvage_Data.FTPUploadTrack")));

				// Send failure is detected through the global error flag rather than the send
				// result; the message appends erreurInfo, then the temp file is removed and the
				// connection closed.
				if (WDObjet.ErreurDetectee.opEgal(true)) {
					WDAPIDialogue.erreur((new WDChaineU("Failure during the backup of the database." + "\r\n" )).opPlus(WDAPIVM.erreurInfo()).getString());
					mWD_STC_PCT.setVisible(false);
					WDAPIFichier.fSupprime(vWD_sTmpFile.getString());
					WDAPIFtp.ftpDeconnecte(vWD_nConnection.getInt());
					return;
				}

				// On success, the code disconnects and deletes the local archive, so no backup
				// copy remains on the device.
				WDAPIFtp.ftpDeconnecte(vWD_nConnection.getInt());

				WDAPIFichier.fSupprime(vWD_sTmpFile.getString());

				mWD_STC_PCT.setVisible(false);

		    }
		}
	}

	/**
	 * Decorative top-bar image with no listeners; it sits at a negative offset and is slightly
	 * wider than the window, so it covers the edges.
	 */
	class GWDIMG_TopBar extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage	 {
		@Override
		public 	void	initialiserObjet()	{
			super.initialiserObjet() ;
			super.setFenetre(GWDFWIN_Salvage_Data.this.getWDFenetreThis()) ;
			super.setQuid(2728292230493739368L) ;
			super.setChecksum("1072070396") ;
			super.setNom("IMG_TopBar") ;
			super.setType(30001) ;
			super.setLibelle("") ;
			super.setMenuContextuelSysteme();
			super.setNote("", "") ;
			super.setNavigable(false) ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(-5, -5) ;
			super.setTailleInitiale(376, 55) ;
			super.setValeurInitiale("") ;
			super.setPlan(0) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE) ;
			super.setVisibleInitial(true) ;
			super.setAltitude(3) ;
			super.setAncrageInitial(8, 1000, 1000, 1000, 1000) ;
			super.setTransparence(1) ;
			super.setParamImage(6, 0, true, 100) ;
			super.setSymetrie(0) ;
			super.setZoneClicage(true) ;
			super.setPCodeMultitouch(false) ;
			super.setChargementEnTacheDeFond(false) ;
			super.setOrientationExif(false) ;
			super.setParamAnimation(1, 1, false, 300, true, false) ;
			super.setAnimationInitiale(false) ;
			super.setTauxParallaxe(0, 0) ;
			super.setPresenceLibelle(false) ;
			super.setStyleLibelle(1519683, creerPolice_GEN("Droid Sans", -9.0, 0), -1, 0, 8421504) ;
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(15, 1519683, 0, 15332342, 4, 4, 1, 1), 0, 0, 0, 0) ;
			activerEcoute() ;
			super.terminerInitialisation();
		}

		@Override
		public	void	activerEcoute()	{
		}

	}

	/**
	 * Percentage label; its "0%" text is replaced on the first progress call, and its
	 * visible-initial flag is overridden when the window's init hides it.
	 */
	class GWDSTC_PCT extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle	 {
		@Override
		public 	void	initialiserObjet()	{
			super.initialiserObjet() ;
			super.setFenetre(GWDFWIN_Salvage_Data.this.getWDFenetreThis()) ;
			super.setQuid(2728283081962494303L) ;
			super.setChecksum("821161401") ;
			super.setNom("STC_PCT") ;
			super.setType(3) ;
			super.setTypeSaisie(0) ;
			super.setMasqueSaisie(new WDChaineU("0")) ;
			super.setLibelle("0%") ;
			super.setNote("", "") ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(98, 266) ;
			super.setTailleInitiale(176, 63) ;
			super.setPlan(0) ;
			super.setCadrageHorizontal(1) ;
			super.setCadrageVertical(0) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(134217727, 134217727) ;
			super.setVisibleInitial(true) ;
			super.setAltitude(2) ;
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000) ;
			super.setEllipse(0) ;
			super.setTauxParallaxe(0, 0) ;
			super.setPresenceLibelle(true) ;
			super.setStyleLibelle(0, -1, creerPolice_GEN("Droid Sans", -27.0, 0), 3, 0, 8421504) ;
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 14540253, 6118749, -1, 4, 4, 1, 1), 0, 0, 0, 0) ;
			activerEcoute() ;
			super.terminerInitialisation();
		}

		@Override
		public	void	activerEcoute()	{
		}

	}

	/**
	 * Title label with empty text; the window's init fills it with "Backup".
	 */
	class GWDSTC_Title extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle	 {
		@Override
		public 	void	initialiserObjet()	{
			super.initialiserObjet() ;
			super.setFenetre(GWDFWIN_Salvage_Data.this.getWDFenetreThis()) ;
			super.setQuid(2728292230494001512L) ;
			super.setChecksum("1072330260") ;
			super.setNom("STC_Title") ;
			super.setType(3) ;
			super.setTypeSaisie(0) ;
			super.setMasqueSaisie(new WDChaineU("0")) ;
			super.setLibelle("") ;
			super.setNote("", "") ;
			super.setEtatInitial(0) ;
			super.setPositionInitiale(84, 12) ;
			super.setTailleInitiale(197, 28) ;
			super.setPlan(0) ;
			super.setCadrageHorizontal(1) ;
			super.setCadrageVertical(0) ;
			super.setTailleMin(0, 0) ;
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE) ;
			super.setVisibleInitial(true) ;
			super.setAltitude(4) ;
			super.setAncrageInitial(4, 1000, 1000, 500, 1000) ;
			super.setEllipse(0) ;
			super.setTauxParallaxe(0, 0) ;
			super.setPresenceLibelle(true) ;
			super.setStyleLibelle(0, -1, creerPolice_GEN("Cabin", -10.0, 1), 3, 0, 8421504) ;
			super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN(1, 14540253, 6118749, -1, 4, 4, 1, 1), 0, 0, 0, 0) ;
			activerEcoute() ;
			super.terminerInitialisation();
		}

		@Override
		public	void	activerEcoute()	{
		}

	}

}
