/*
 * Sets up the Android project object for the mast application. A single instance is created when
 * the class loads, and it registers fourteen windows, a saved query and seven SOAP web services.
 * initProjet then allocates and registers the shared globals, loads user settings from persisted
 * parameters, builds file paths, creates working folders and clears temporary photos. The static
 * fields are globals that windows and procedures reach by name. declarerRessources ties
 * design-time names and WSDL addresses to packaged Android resources, afficherDialogue supplies
 * the text and buttons for four numbered questions, and WDLanceur prepares the project in init and
 * starts it in run.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDessin;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ws.WDWSManager;

public class GWDPmast_android extends WDProjet
{
	/**
	 * Every global starts as WDVarNonAllouee.ref and gets a typed object only in initProjet.
	 * initProjet also registers it under its name without the vWD_ prefix, so code that reads one
	 * before initProjet has run sees the placeholder, not a number or string.
	 */
	public static WDObjet vWD_gnSelectedSiteID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnSelectedSpeciesID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnSelectedObservationID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsSelectedSiteName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsSelectedSpeciesName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsOtherSpeciesName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnSelectedHardSoft = WDVarNonAllouee.ref;
	public static WDObjet vWD_grCurrentLatitude = WDVarNonAllouee.ref;
	public static WDObjet vWD_grCurrentLongitude = WDVarNonAllouee.ref;
	public static WDObjet vWD_grCurrentGPSAccuracy = WDVarNonAllouee.ref;
	public static WDObjet vWD_gbGPSActive = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnSitesSortType = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnTotalPicturesTaken = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempPhoto1 = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempPhoto2 = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentObsPicturesTaken = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentGPSWindow = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentUserID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsCurrentUserAccount = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsCurrentUserName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsCurrentUserPassword = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsCurrentUserEmail = WDVarNonAllouee.ref;
	public static WDObjet vWD_gbFirstStartup = WDVarNonAllouee.ref;
	public static WDObjet vWD_gbFirstLoad = WDVarNonAllouee.ref;
	public static WDObjet vWD_gbReload = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnConfirmSaving = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnKeepPhotosInGallery = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrAmount = WDVarNonAllouee.ref;
	public static WDObjet vWD_gcGreenStyle = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentNetworkStatus = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentPlane = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentPlaneSP = WDVarNonAllouee.ref;
	public static WDObjet vWD_gbSend = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentVersion = WDVarNonAllouee.ref;
	public static WDObjet vWD_gArrArea = WDVarNonAllouee.ref;
	public static WDObjet vWD_gArrDensity = WDVarNonAllouee.ref;
	public static WDObjet vWD_gArrThumbnails = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentExtracting = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnCurrentPopulating = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnApprovedPrivacyPolicy = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsPrivacyString = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsFTPServer = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsFTPUser = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsFTPPass = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnFTPPort = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnFTPConnection = WDVarNonAllouee.ref;
	public static WDObjet vWD_gbFirstImageZipDownload = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnAndroidVersion = WDVarNonAllouee.ref;
	public static WDObjet vWD_sDatabaseName = WDVarNonAllouee.ref;
	public static WDObjet vWD_sBasePath = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempDir = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsResourcesDir = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsExtractDir = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsFTPUploadDir = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsFTPDownloadDir = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsCSVFileName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsCSVFileFullPath = WDVarNonAllouee.ref;
	/**
	 * This is the single project instance, created in the static block. WDLanceur and
	 * GWDPmast_android_InitProjet reach the project only through this field.
	 */
	public static GWDPmast_android ms_Project;
	/**
	 * There is one field per window. The constructor creates each window and registers it under
	 * its "WIN_" name. Only Main, CreateNewSite and ExistingSite also have getters.
	 */
	public GWDFWIN_Main mWD_WIN_Main;
	public GWDFWIN_CreateNewSite mWD_WIN_CreateNewSite;
	public GWDFWIN_ListSpecies mWD_WIN_ListSpecies;
	public GWDFWIN_ViewImage mWD_WIN_ViewImage;
	public GWDFWIN_ExistingSite mWD_WIN_ExistingSite;
	public GWDFWIN_NewObservation mWD_WIN_NewObservation;
	public GWDFWIN_GuideDetail mWD_WIN_GuideDetail;
	public GWDFWIN_Tutorial mWD_WIN_Tutorial;
	public GWDFWIN_Settings mWD_WIN_Settings;
	public GWDFWIN_Credits mWD_WIN_Credits;
	public GWDFWIN_ViewPhoto mWD_WIN_ViewPhoto;
	public GWDFWIN_Map mWD_WIN_Map;
	public GWDFWIN_Salvage_Data mWD_WIN_Salvage_Data;
	public GWDFWIN_Introduction mWD_WIN_Introduction;
	
	/**
	 * Runs once, when the class is first used. The constructor runs here too, so every window and
	 * web service declaration happens at class load, well before initProjet. The arrays and flags
	 * passed to setLangueProjet are project settings and are used as they stand.
	 */
	static
	{
		
		ms_Project = new GWDPmast_android();
		ms_Project.setLangueProjet(new int[]{2},new int[]{0},2,false);
		ms_Project.setNomAnalyseProjet("mast");
		ms_Project.setModeGestionFichier(true);
		ms_Project.setCreationAutomatiqueFichierDonnees(true);
		// The collection named here is GWDCPCOL_GlobalProcedures, whose fWD_deleteTmpPhotos is
		// called at the end of initProjet.
		ms_Project.setNomCollectionProcedure(new String[]{"GWDCPCOL_GlobalProcedures"});
	}
	
	public GWDPmast_android() 
	{
		
		// All windows are created first and registered afterwards. ajouterFenetre binds each
		// object to the name that project code uses to find it, so adding a window needs both a
		// field assignment and a registration with a matching name.
		mWD_WIN_Main = new GWDFWIN_Main();
		mWD_WIN_CreateNewSite = new GWDFWIN_CreateNewSite();
		mWD_WIN_ListSpecies = new GWDFWIN_ListSpecies();
		mWD_WIN_ViewImage = new GWDFWIN_ViewImage();
		mWD_WIN_ExistingSite = new GWDFWIN_ExistingSite();
		mWD_WIN_NewObservation = new GWDFWIN_NewObservation();
		mWD_WIN_GuideDetail = new GWDFWIN_GuideDetail();
		mWD_WIN_Tutorial = new GWDFWIN_Tutorial();
		mWD_WIN_Settings = new GWDFWIN_Settings();
		mWD_WIN_Credits = new GWDFWIN_Credits();
		mWD_WIN_ViewPhoto = new GWDFWIN_ViewPhoto();
		mWD_WIN_Map = new GWDFWIN_Map();
		mWD_WIN_Salvage_Data = new GWDFWIN_Salvage_Data();
		mWD_WIN_Introduction = new GWDFWIN_Introduction();
		ajouterFenetre("WIN_Main",mWD_WIN_Main);
		ajouterFenetre("WIN_CreateNewSite",mWD_WIN_CreateNewSite);
		ajouterFenetre("WIN_ListSpecies",mWD_WIN_ListSpecies);
		ajouterFenetre("WIN_ViewImage",mWD_WIN_ViewImage);
		ajouterFenetre("WIN_ExistingSite",mWD_WIN_ExistingSite);
		ajouterFenetre("WIN_NewObservation",mWD_WIN_NewObservation);
		ajouterFenetre("WIN_GuideDetail",mWD_WIN_GuideDetail);
		ajouterFenetre("WIN_Tutorial",mWD_WIN_Tutorial);
		ajouterFenetre("WIN_Settings",mWD_WIN_Settings);
		ajouterFenetre("WIN_Credits",mWD_WIN_Credits);
		ajouterFenetre("WIN_ViewPhoto",mWD_WIN_ViewPhoto);
		ajouterFenetre("WIN_Map",mWD_WIN_Map);
		ajouterFenetre("WIN_Salvage_Data",mWD_WIN_Salvage_Data);
		ajouterFenetre("WIN_Introduction",mWD_WIN_Introduction);
		// Registers the saved sites query with the project, alongside the windows.
		ajouterRequeteWDR(new GWDRQRY_Sites_Alphabetical());

		// Each web service is declared as a name plus its WSDL address. The same seven addresses
		// appear again in declarerRessources, where each one is tied to a packaged copy. Only
		// submitSiteDebug points at a plain .wsdl file instead of a .php?wsdl endpoint.
		WDWSManager.declarerWebService("AuthenticateUserString",
			"https://www.survey-service.example/0/webservice/android/AuthenticateUserString.php?wsdl");

		WDWSManager.declarerWebService("submitSite",
			"https://www.survey-service.example/0/webservice/android/submitSite.php?wsdl");

		WDWSManager.declarerWebService("submitObs",
			"https://www.survey-service.example/0/webservice/android/submitObs.php?wsdl");

		WDWSManager.declarerWebService("ReceiveSites",
			"https://www.survey-service.example/0/webservice/android/ReceiveSites.php?wsdl");

		WDWSManager.declarerWebService("ReceiveObs",
			"https://www.survey-service.example/0/webservice/android/ReceiveObs.php?wsdl");

		WDWSManager.declarerWebService("ReceiveObsImages",
			"https://www.survey-service.example/0/webservice/android/ReceiveObsImages.php?wsdl");

		WDWSManager.declarerWebService("submitSiteDebug",
			"https://www.survey-service.example/0/webservice/android/submitSiteDebug.wsdl");

	}
	
	/**
	 * Calls verifierOuverte on the window before returning it, so callers go through that check
	 * instead of reading the public field directly.
	 */
	public final GWDFWIN_Main getWIN_Main()
	{
		mWD_WIN_Main.verifierOuverte();
		return mWD_WIN_Main;
	}
	
	public final GWDFWIN_CreateNewSite getWIN_CreateNewSite()
	{
		mWD_WIN_CreateNewSite.verifierOuverte();
		return mWD_WIN_CreateNewSite;
	}
	
	public final GWDFWIN_ExistingSite getWIN_ExistingSite()
	{
		mWD_WIN_ExistingSite.verifierOuverte();
		return mWD_WIN_ExistingSite;
	}
	
	/**
	 * Order matters here. Globals are allocated and registered first, persisted settings are
	 * loaded into them next, paths are then built from values set earlier, and folders are created
	 * before the temporary photos are cleared. Moving a path or a load above the allocation it
	 * depends on would make it act on the placeholder.
	 */
	@Override
    public void initProjet()
    {
		vWD_gnSelectedSiteID = new WDEntier();
		super.ajouterVariableGlobale("gnSelectedSiteID",vWD_gnSelectedSiteID);
		vWD_gnSelectedSpeciesID = new WDEntier();
		super.ajouterVariableGlobale("gnSelectedSpeciesID",vWD_gnSelectedSpeciesID);
		vWD_gnSelectedObservationID = new WDEntier();
		super.ajouterVariableGlobale("gnSelectedObservationID",vWD_gnSelectedObservationID);
		vWD_gsSelectedSiteName = new WDChaineU();
		super.ajouterVariableGlobale("gsSelectedSiteName",vWD_gsSelectedSiteName);
		vWD_gsSelectedSpeciesName = new WDChaineU();
		super.ajouterVariableGlobale("gsSelectedSpeciesName",vWD_gsSelectedSpeciesName);
		vWD_gsOtherSpeciesName = new WDChaineU();
		// gsOtherSpeciesName is set explicitly to empty text before registration, unlike the other
		// name strings, which are left as newly allocated.
		vWD_gsOtherSpeciesName.setValeur("");
		super.ajouterVariableGlobale("gsOtherSpeciesName",vWD_gsOtherSpeciesName);
		vWD_gnSelectedHardSoft = new WDEntier();
		// gnSelectedHardSoft starts at -1, set explicitly, while gnSitesSortType below starts at
		// 0.
		vWD_gnSelectedHardSoft.setValeur(-1);
		super.ajouterVariableGlobale("gnSelectedHardSoft",vWD_gnSelectedHardSoft);
		vWD_grCurrentLatitude = new WDReel();
		super.ajouterVariableGlobale("grCurrentLatitude",vWD_grCurrentLatitude);
		vWD_grCurrentLongitude = new WDReel();
		super.ajouterVariableGlobale("grCurrentLongitude",vWD_grCurrentLongitude);
		vWD_grCurrentGPSAccuracy = new WDReel();
		super.ajouterVariableGlobale("grCurrentGPSAccuracy",vWD_grCurrentGPSAccuracy);
		vWD_gbGPSActive = new WDBooleen();
		super.ajouterVariableGlobale("gbGPSActive",vWD_gbGPSActive);
		vWD_gnSitesSortType = new WDEntier();
		vWD_gnSitesSortType.setValeur(0);
		super.ajouterVariableGlobale("gnSitesSortType",vWD_gnSitesSortType);
		vWD_gnTotalPicturesTaken = new WDEntier();
		super.ajouterVariableGlobale("gnTotalPicturesTaken",vWD_gnTotalPicturesTaken);
		vWD_gsTempPhoto1 = new WDChaineU();
		super.ajouterVariableGlobale("gsTempPhoto1",vWD_gsTempPhoto1);
		vWD_gsTempPhoto2 = new WDChaineU();
		super.ajouterVariableGlobale("gsTempPhoto2",vWD_gsTempPhoto2);
		vWD_gnCurrentObsPicturesTaken = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentObsPicturesTaken",vWD_gnCurrentObsPicturesTaken);
		vWD_gnCurrentGPSWindow = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentGPSWindow",vWD_gnCurrentGPSWindow);
		vWD_gnCurrentUserID = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentUserID",vWD_gnCurrentUserID);
		vWD_gsCurrentUserAccount = new WDChaineU();
		super.ajouterVariableGlobale("gsCurrentUserAccount",vWD_gsCurrentUserAccount);
		vWD_gsCurrentUserName = new WDChaineU();
		super.ajouterVariableGlobale("gsCurrentUserName",vWD_gsCurrentUserName);
		vWD_gsCurrentUserPassword = new WDChaineU();
		super.ajouterVariableGlobale("gsCurrentUserPassword",vWD_gsCurrentUserPassword);
		vWD_gsCurrentUserEmail = new WDChaineU();
		super.ajouterVariableGlobale("gsCurrentUserEmail",vWD_gsCurrentUserEmail);
		vWD_gbFirstStartup = new WDBooleen();
		super.ajouterVariableGlobale("gbFirstStartup",vWD_gbFirstStartup);
		vWD_gbFirstLoad = new WDBooleen();
		// Of the booleans, gbFirstLoad starts true, while gbReload, gbSend and
		// gbFirstImageZipDownload are set false. gbGPSActive, gbFirstStartup and
		// gnCurrentNetworkStatus get no explicit value.
		vWD_gbFirstLoad.setValeur(true);
		super.ajouterVariableGlobale("gbFirstLoad",vWD_gbFirstLoad);
		vWD_gbReload = new WDBooleen();
		vWD_gbReload.setValeur(false);
		super.ajouterVariableGlobale("gbReload",vWD_gbReload);
		vWD_gnConfirmSaving = new WDEntier();
		super.ajouterVariableGlobale("gnConfirmSaving",vWD_gnConfirmSaving);
		vWD_gnKeepPhotosInGallery = new WDEntier();
		super.ajouterVariableGlobale("gnKeepPhotosInGallery",vWD_gnKeepPhotosInGallery);
		// The array is declared with three elements and filled through get(1) to get(3), so it is
		// indexed from 1. For example, an amount of 2 reads "Few". The 16 passed to the
		// constructor is taken as it stands.
		vWD_garrAmount = new WDTableauSimple(new int[]{3},16);
		super.ajouterVariableGlobale("garrAmount",vWD_garrAmount);
		vWD_garrAmount.get(1).setValeur("None");
		vWD_garrAmount.get(2).setValeur("Few");
		vWD_garrAmount.get(3).setValeur("Many");
		// The colour is wrapped in a WDInstance and given its value only after registration, as
		// red 67, green 48, blue 23.
		vWD_gcGreenStyle = new WDInstance(new WDCouleurWL());
		super.ajouterVariableGlobale("gcGreenStyle",vWD_gcGreenStyle);
		vWD_gcGreenStyle.setValeur(WDAPIDessin.rvb(67,48,23));
		// gnCurrentNetworkStatus is allocated as a WDBooleen, so it holds true or false rather
		// than an integer.
		vWD_gnCurrentNetworkStatus = new WDBooleen();
		super.ajouterVariableGlobale("gnCurrentNetworkStatus",vWD_gnCurrentNetworkStatus);
		vWD_gnCurrentPlane = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentPlane",vWD_gnCurrentPlane);
		vWD_gnCurrentPlaneSP = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentPlaneSP",vWD_gnCurrentPlaneSP);
		vWD_gbSend = new WDBooleen();
		vWD_gbSend.setValeur(false);
		super.ajouterVariableGlobale("gbSend",vWD_gbSend);
		vWD_gnCurrentVersion = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentVersion",vWD_gnCurrentVersion);
		// gArrArea and gArrDensity are created with zero elements.
		vWD_gArrArea = new WDTableauSimple(new int[]{0},16);
		super.ajouterVariableGlobale("gArrArea",vWD_gArrArea);
		vWD_gArrDensity = new WDTableauSimple(new int[]{0},16);
		super.ajouterVariableGlobale("gArrDensity",vWD_gArrDensity);
		// Array of 100 image elements used for thumbnails
		vWD_gArrThumbnails = new WDTableauSimple(new int[]{100},new IWDAllocateur()
		{
			// Returns a fresh WDImage on each call, so no two slots share one image object.
			public WDObjet creerInstance() {
				return new WDImage();
			}
			public Class getClasseWD() {
				return WDImage.class;
			}
			// The 111 returned here is a fixed type code reported to the array and is kept as it
			// stands.
			public int getTypeWL() {
				return 111;
			}
			public boolean isDynamique() {
				return false;
			}
		});
		super.ajouterVariableGlobale("gArrThumbnails",vWD_gArrThumbnails);
		vWD_gnCurrentExtracting = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentExtracting",vWD_gnCurrentExtracting);
		vWD_gnCurrentPopulating = new WDEntier();
		super.ajouterVariableGlobale("gnCurrentPopulating",vWD_gnCurrentPopulating);
		vWD_gnApprovedPrivacyPolicy = new WDEntier();
		super.ajouterVariableGlobale("gnApprovedPrivacyPolicy",vWD_gnApprovedPrivacyPolicy);
		// The value comes from the persisted PRIVACY_POLICY parameter. The default is passed as
		// text, here the string form of WDEntier(0), so a first run with nothing saved yields 0.
		vWD_gnApprovedPrivacyPolicy.setValeur(WDAPIPersist.chargeParametre("PRIVACY_POLICY",new WDEntier(0).getString()));
		vWD_gsPrivacyString = new WDChaineU();
		vWD_gsPrivacyString.setValeur("Registered users understand that their name will be associated with contributed data and made available. If required, contact information will be shared with authorities so they can get in touch with the user.");
		super.ajouterVariableGlobale("gsPrivacyString",vWD_gsPrivacyString);
		// These loads must stay after the allocations above, because each target has to be the
		// typed object already registered. FIRST_RUN defaults to 1 and feeds gnCurrentVersion.
		// LOGIN_ID defaults to 0, and the other LOGIN_ keys default to empty text.
		vWD_gnCurrentVersion.setValeur(WDAPIPersist.chargeParametre("FIRST_RUN",new WDEntier(1).getString()));
		vWD_gnCurrentUserID.setValeur(WDAPIPersist.chargeParametre("LOGIN_ID",new WDEntier(0).getString()));
		vWD_gsCurrentUserAccount.setValeur(WDAPIPersist.chargeParametre("LOGIN_ACCOUNT",""));
		vWD_gsCurrentUserName.setValeur(WDAPIPersist.chargeParametre("LOGIN_NAME",""));
		vWD_gsCurrentUserPassword.setValeur(WDAPIPersist.chargeParametre("LOGIN_PASS",""));
		vWD_gsCurrentUserEmail.setValeur(WDAPIPersist.chargeParametre("LOGIN_EMAIL",""));
		// CONFIRM_SAVING defaults to 1. gnKeepPhotosInGallery is read from the key
		// CONFIRM_DELETE_PHOTOS with a default of 0, so any code that saves this setting must use
		// that key, not one named after the variable.
		vWD_gnConfirmSaving.setValeur(WDAPIPersist.chargeParametre("CONFIRM_SAVING",new WDEntier(1).getString()));
		vWD_gnKeepPhotosInGallery.setValeur(WDAPIPersist.chargeParametre("CONFIRM_DELETE_PHOTOS",new WDEntier(0).getString()));
		vWD_gsFTPServer = new WDChaineU();
		// The FTP server, user, password and upload/download folders are fixed literals, not
		// persisted parameters.
		vWD_gsFTPServer.setValeur("ftp.files-host.example");
		super.ajouterVariableGlobale("gsFTPServer",vWD_gsFTPServer);
		vWD_gsFTPUser = new WDChaineU();
		vWD_gsFTPUser.setValeur("ftp_user");
		super.ajouterVariableGlobale("gsFTPUser",vWD_gsFTPUser);
		vWD_gsFTPPass = new WDChaineU();
		vWD_gsFTPPass.setValeur("<FTP_PASSWORD>");
		super.ajouterVariableGlobale("gsFTPPass",vWD_gsFTPPass);
		vWD_gnFTPPort = new WDEntier();
		// 21 is the standard FTP control port.
		vWD_gnFTPPort.setValeur(21);
		super.ajouterVariableGlobale("gnFTPPort",vWD_gnFTPPort);
		// gnFTPConnection is only allocated here; it gets no starting value.
		vWD_gnFTPConnection = new WDEntier();
		super.ajouterVariableGlobale("gnFTPConnection",vWD_gnFTPConnection);
		vWD_gbFirstImageZipDownload = new WDBooleen();
		vWD_gbFirstImageZipDownload.setValeur(false);
		super.ajouterVariableGlobale("gbFirstImageZipDownload",vWD_gbFirstImageZipDownload);
		vWD_gnAndroidVersion = new WDEntier();
		// gnAndroidVersion is a fixed value of 7, not read from the device.
		vWD_gnAndroidVersion.setValeur(7);
		super.ajouterVariableGlobale("gnAndroidVersion",vWD_gnAndroidVersion);
		vWD_sDatabaseName = new WDChaineU();
		// sDatabaseName must be assigned before sBasePath, because sBasePath appends it. For
		// example, a data folder of "/d" gives "/d/mast.REP".
		vWD_sDatabaseName.setValeur("mast.REP");
		super.ajouterVariableGlobale("sDatabaseName",vWD_sDatabaseName);
		vWD_sBasePath = new WDChaineU();
		vWD_sBasePath.setValeur((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus(vWD_sDatabaseName));
		super.ajouterVariableGlobale("sBasePath",vWD_sBasePath);
		vWD_gsTempDir = new WDChaineU();
		// This builds the temporary folder path under the data folder, with a trailing slash. For
		// example, "/d" gives "/d/mast_tmp/".
		vWD_gsTempDir.setValeur((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus("mast_tmp/"));
		super.ajouterVariableGlobale("gsTempDir",vWD_gsTempDir);
		vWD_gsResourcesDir = new WDChaineU();
		// gsResourcesDir and gsExtractDir are computed the same way from the current folder plus
		// "/Resources". Later code appends "Data/", "Images/" and "HTML/" directly, so it relies
		// on completeRep giving a path that ends with a separator.
		vWD_gsResourcesDir.setValeur(WDAPIChaine.completeRep(WDAPIFichier.fRepEnCours().opPlus("/Resources").getString()));
		super.ajouterVariableGlobale("gsResourcesDir",vWD_gsResourcesDir);
		vWD_gsExtractDir = new WDChaineU();
		vWD_gsExtractDir.setValeur(WDAPIChaine.completeRep(WDAPIFichier.fRepEnCours().opPlus("/Resources").getString()));
		super.ajouterVariableGlobale("gsExtractDir",vWD_gsExtractDir);
		vWD_gsFTPUploadDir = new WDChaineU();
		vWD_gsFTPUploadDir.setValeur("/upload/photos/mast/");
		super.ajouterVariableGlobale("gsFTPUploadDir",vWD_gsFTPUploadDir);
		vWD_gsFTPDownloadDir = new WDChaineU();
		vWD_gsFTPDownloadDir.setValeur("/download/android/");
		super.ajouterVariableGlobale("gsFTPDownloadDir",vWD_gsFTPDownloadDir);
		vWD_gsCSVFileName = new WDChaineU();
		vWD_gsCSVFileName.setValeur("hardsoftmast_species_list_dos_utf8.csv");
		super.ajouterVariableGlobale("gsCSVFileName",vWD_gsCSVFileName);
		vWD_gsCSVFileFullPath = new WDChaineU();
		// This depends on gsExtractDir and gsCSVFileName being set first. For example, an extract
		// folder of "X/Resources/" gives
		// "X/Resources/Data/hardsoftmast_species_list_dos_utf8.csv".
		vWD_gsCSVFileFullPath.setValeur(vWD_gsExtractDir.opPlus("Data/").opPlus(vWD_gsCSVFileName));
		super.ajouterVariableGlobale("gsCSVFileFullPath",vWD_gsCSVFileFullPath);
		// Each folder is created only if the existence check says it is missing. Parents come
		// before children, so the extract folder exists before its subfolders are made.
		if (!WDAPIFichier.fRepertoireExiste(vWD_gsTempDir.getString()).getBoolean())
		{
			WDAPIFichier.fRepCree(vWD_gsTempDir.getString());
		}
		if (!WDAPIFichier.fRepertoireExiste(vWD_gsResourcesDir.getString()).getBoolean())
		{
			WDAPIFichier.fRepCree(vWD_gsResourcesDir.getString());
		}
		// gsExtractDir holds the same path as gsResourcesDir, so if the previous step succeeded,
		// this check finds the folder already present and creates nothing.
		if (!WDAPIFichier.fRepertoireExiste(vWD_gsExtractDir.getString()).getBoolean())
		{
			WDAPIFichier.fRepCree(vWD_gsExtractDir.getString());
		}
		// The Data, Images and HTML subfolders are made under the extract folder. The CSV path
		// built above points into Data/.
		if (!WDAPIFichier.fRepertoireExiste(vWD_gsExtractDir.opPlus("Data/").getString()).getBoolean())
		{
			WDAPIFichier.fRepCree(vWD_gsExtractDir.opPlus("Data/").getString());
		}
		if (!WDAPIFichier.fRepertoireExiste(vWD_gsExtractDir.opPlus("Images/").getString()).getBoolean())
		{
			WDAPIFichier.fRepCree(vWD_gsExtractDir.opPlus("Images/").getString());
		}
		if (!WDAPIFichier.fRepertoireExiste(vWD_gsExtractDir.opPlus("HTML/").getString()).getBoolean())
		{
			WDAPIFichier.fRepCree(vWD_gsExtractDir.opPlus("HTML/").getString());
		}
		// Runs last, after gsTempDir has been set and its folder has been created.
		GWDCPCOL_GlobalProcedures.fWD_deleteTmpPhotos();
    }
	
	/**
	 * This and the following getters return fixed project settings. Changing a literal changes
	 * that setting for the whole application.
	 */
	public String getVersionApplication()
	{
		return "1.1.2.0";
	}
	
	public String getNomAPK()
	{
		return "MI-MAST";
	}
	
	public int getIdNomApplication()
	{
		// Returns the id of the app_name string in the Android R class, so the displayed
		// application name comes from resources, not from a literal here.
		return edu.lorviza.asets.mast.R.string.app_name;
	}
	
	public boolean isModeAnsi()
	{
		return false;
	}
	
	/**
	 * Returns true for array assignment by copy; this is a project-wide setting.
	 */
	public boolean isAffectationTableauParCopie()
	{
		return true;
	}
	
	public boolean isAssistanceAutoHFActive()
	{
		return true;
	}
	
	public String getPackageRacine()
	{
		return "edu.lorviza.asets.mast";
	}
	
	public boolean isActiveThemeMaterialDesign()
	{
		return true;
	}
	
	public String getAdresseEmail()
	{
		return "";
	}
	
	public boolean isIgnoreErreurCertificatHTTPS()
	{
		return false;
	}
	
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	
	@Override
    protected void declarerRessources()
    {
		// Keys here are matched ignoring case. The WSDL URLs repeat the ones declared in the
		// constructor, and "mast.REP" and the CSV name repeat the values given to sDatabaseName
		// and gsCSVFileName in initProjet, so each pair must be changed together.
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\TEMPLATES\\WM\\170 ACTIVANDROID 4-HOLOLIGHT\\ACTIVANDROID 4-HOLOLIGHT_CBOX.PNG?E12_A1A6A1A6A1A6A1A6A1A6A1A6_Radio",edu.lorviza.asets.mast.R.drawable.activandroid_4_hololight_cbox_47_selector_anim,"");
		// Each call ties a design-time path or address to a compiled resource id in R.drawable or
		// R.raw. Any text after "?" in a template entry is part of the key and stays with it.
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\PHOTO_BLUE_32.PNG",edu.lorviza.asets.mast.R.drawable.photo_blue_32_46,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\GPS.PNG",edu.lorviza.asets.mast.R.drawable.gps_45,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\SETTINGS_GRAY_32.PNG",edu.lorviza.asets.mast.R.drawable.settings_gray_32_44,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\SETTINGS_BLUE_32.PNG",edu.lorviza.asets.mast.R.drawable.settings_blue_32_43,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\SEND_GRAY_32.PNG",edu.lorviza.asets.mast.R.drawable.send_gray_32_42,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\SEND_BLUE_32.PNG",edu.lorviza.asets.mast.R.drawable.send_blue_32_41,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\PROGRESSBAR.PNG",edu.lorviza.asets.mast.R.drawable.progressbar_40,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\IOS_ZR_ARROW.PNG",edu.lorviza.asets.mast.R.drawable.ios_zr_arrow_39,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\HOME_GRAY_32.PNG",edu.lorviza.asets.mast.R.drawable.home_gray_32_38,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\HOME_BLUE_32.PNG",edu.lorviza.asets.mast.R.drawable.home_blue_32_37,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\GLOBE_BLUE_32.PNG",edu.lorviza.asets.mast.R.drawable.globe_blue_32_36,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\FINGERPRINT_GRAY_32.PNG",edu.lorviza.asets.mast.R.drawable.fingerprint_gray_32_35,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\FINGERPRINT_BLUE_32.PNG",edu.lorviza.asets.mast.R.drawable.fingerprint_blue_32_34,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\EXE\\RESOURCES\\IMAGES\\OTHER_SOFT_SM.JPG",edu.lorviza.asets.mast.R.drawable.other_soft_sm_33,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\EXE\\RESOURCES\\IMAGES\\OTHER_HARD_SM.JPG",edu.lorviza.asets.mast.R.drawable.other_hard_sm_32,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\EXE\\RESOURCES\\IMAGES\\LOGIN_IMAGES\\640X960_C.PNG",edu.lorviza.asets.mast.R.drawable.a40x960_c_31,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\BOOK_GREY_32.PNG",edu.lorviza.asets.mast.R.drawable.book_grey_32_30,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\BOOK_BLUE_32.PNG",edu.lorviza.asets.mast.R.drawable.book_blue_32_29,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\TEMPLATES\\WM\\170 ACTIVANDROID 4-HOLOLIGHT\\ACTIVANDROID 4-HOLOLIGHT_SELECT.PNG?E5_3NP_4_4_4_4",edu.lorviza.asets.mast.R.drawable.activandroid_4_hololight_select_28_np3_4_4_4_4_selector,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\TEMPLATES\\WM\\170 ACTIVANDROID 4-HOLOLIGHT\\ACTIVANDROID 4-HOLOLIGHT_ROLLOVER.PNG",edu.lorviza.asets.mast.R.drawable.activandroid_4_hololight_rollover_27,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\TEMPLATES\\WM\\170 ACTIVANDROID 4-HOLOLIGHT\\ACTIVANDROID 4-HOLOLIGHT_BREAK.PNG",edu.lorviza.asets.mast.R.drawable.activandroid_4_hololight_break_26,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\MAIL_YES.PNG",edu.lorviza.asets.mast.R.drawable.mail_yes_25,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\MAIL_NO.PNG",edu.lorviza.asets.mast.R.drawable.mail_no_24,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\TEMPLATES\\WM\\170 ACTIVANDROID 4-HOLOLIGHT\\ACTIVANDROID 4-HOLOLIGHT_BTN_STD.PNG?E5_3NP_9_6_10_10",edu.lorviza.asets.mast.R.drawable.activandroid_4_hololight_btn_std_23_np3_9_6_10_10_selector,"");
		super.ajouterFichierAssocie("C:\\MY MOBILE PROJECTS\\MAST.ANDROID\\MAST.ANDROID\\INFO.PNG",edu.lorviza.asets.mast.R.drawable.info_22,"");
		// The SOAP encoding schema address is registered seven times. Each registration has its
		// own raw id and comes just before the WSDL entry it pairs with.
		super.ajouterFichierAssocie("http://schemas.xmlsoap.org/soap/encoding/",edu.lorviza.asets.mast.R.raw.a21,"");
		super.ajouterFichierAssocie("https://www.survey-service.example/0/webservice/android/submitSiteDebug.wsdl",edu.lorviza.asets.mast.R.raw.submitsitedebug_20,"");
		super.ajouterFichierAssocie("http://schemas.xmlsoap.org/soap/encoding/",edu.lorviza.asets.mast.R.raw.a19,"");
		super.ajouterFichierAssocie("https://www.survey-service.example/0/webservice/android/ReceiveObsImages.php?wsdl",edu.lorviza.asets.mast.R.raw.receiveobsimages_18,"");
		super.ajouterFichierAssocie("http://schemas.xmlsoap.org/soap/encoding/",edu.lorviza.asets.mast.R.raw.a17,"");
		super.ajouterFichierAssocie("https://www.survey-service.example/0/webservice/android/ReceiveObs.php?wsdl",edu.lorviza.asets.mast.R.raw.receiveobs_16,"");
		super.ajouterFichierAssocie("http://schemas.xmlsoap.org/soap/encoding/",edu.lorviza.asets.mast.R.raw.a15,"");
		super.ajouterFichierAssocie("https://www.survey-service.example/0/webservice/android/ReceiveSites.php?wsdl",edu.lorviza.asets.mast.R.raw.receivesites_14,"");
		super.ajouterFichierAssocie("http://schemas.xmlsoap.org/soap/encoding/",edu.lorviza.asets.mast.R.raw.a13,"");
		super.ajouterFichierAssocie("https://www.survey-service.example/0/webservice/android/submitObs.php?wsdl",edu.lorviza.asets.mast.R.raw.submitobs_12,"");
		super.ajouterFichierAssocie("http://schemas.xmlsoap.org/soap/encoding/",edu.lorviza.asets.mast.R.raw.a11,"");
		super.ajouterFichierAssocie("https://www.survey-service.example/0/webservice/android/submitSite.php?wsdl",edu.lorviza.asets.mast.R.raw.submitsite_10,"");
		super.ajouterFichierAssocie("http://schemas.xmlsoap.org/soap/encoding/",edu.lorviza.asets.mast.R.raw.a9,"");
		super.ajouterFichierAssocie("https://www.survey-service.example/0/webservice/android/AuthenticateUserString.php?wsdl",edu.lorviza.asets.mast.R.raw.authenticateuserstring_8,"");
		// The names Images.zip and HTML.zip match the Images/ and HTML/ subfolders that initProjet
		// creates under gsExtractDir. mast.REP and the CSV name match sDatabaseName and
		// gsCSVFileName.
		super.ajouterFichierAssocie("Images.zip",edu.lorviza.asets.mast.R.raw.images_7,"");
		super.ajouterFichierAssocie("mast.REP",edu.lorviza.asets.mast.R.raw.mast_6,"");
		super.ajouterFichierAssocie("hardsoftmast_species_list_dos_utf8.csv",edu.lorviza.asets.mast.R.raw.hardsoftmast_species_list_dos_utf8_5,"");
		super.ajouterFichierAssocie("HTML.zip",edu.lorviza.asets.mast.R.raw.html_4,"");
    }
	
    /**
     * Maps a question number from 0 to 3 to a message and its buttons. Each button label pairs
     * with the number at the same position in the int array. The remaining arguments and
     * parametres are passed on unchanged, and any other number goes to the base class.
     */
    @Override
	public WDObjet afficherDialogue(int nIdQuestion, String... parametres)
	{
        WDObjet valRet;
		switch (nIdQuestion)
		{
			case 0 :
				// Question 0 maps Modify to 1, Cancel to 2 and Delete to 3, so a caller that gets
				// 3 handles deletion.
				valRet = WDAPIDialogue.dialogue("Do you want to modify or delete this observation?",new String[]{"Modify","Cancel","Delete"},new int[]{1,2,3},2,1,1,"",0,parametres);
				break;
			case 1 :
				// Question 1 maps No to 1 and Yes to 2.
				valRet = WDAPIDialogue.dialogue("Are you sure you want to exit the MI-MAST program?",new String[]{"&No","&Yes"},new int[]{1,2},0,1,1,"",0,parametres);
				break;
			case 2 :
				// Question 2 maps Camera to 1, Gallery to 2 and Cancel to 3.
				valRet = WDAPIDialogue.dialogue("Use \"Camera\" if you are going to take a new picture. Use \"Gallery\" if you want to retrieve an image that is already taken with your device.",new String[]{"Camera","Gallery","Cancel"},new int[]{1,2,3},0,2,1,"",0,parametres);
				break;
			case 3 :
				// Question 3 maps View to 1, Cancel to 2 and Delete to 3.
				valRet = WDAPIDialogue.dialogue("Do you want to view or delete the photo?",new String[]{"View","Cancel","Delete"},new int[]{1,2,3},0,2,1,"",0,parametres);
				break;
			default :
				valRet = super.afficherDialogue(nIdQuestion,parametres);
		}
        return(valRet);
	}
	
	/**
	 * Calling the static helper from init forces the project class to load first. Its static block
	 * therefore runs first, so ms_Project exists by the time init and run use it.
	 */
	public static class WDLanceur extends WDAbstractLanceur
	{
		public void init()
		{
			GWDPmast_android.GWDPmast_android_InitProjet();
		}
		
		public void run()
		{
			// Starts the same instance that init prepared.
			GWDPmast_android.ms_Project.lancerProjet();
		}
		
	}
	
	/**
	 * Passes the project name and a description to initialiserProjet on the singleton, with null
	 * as the third argument.
	 */
	static void GWDPmast_android_InitProjet()
	{
		ms_Project.initialiserProjet("mast_android","Android application",null);
	}
	
}
