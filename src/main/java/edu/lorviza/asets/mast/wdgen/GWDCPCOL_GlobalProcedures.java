/*
 * Rebuilds the app's local database and uploads the user's field data. On a new install version it
 * extracts the bundled database and pulls the species list and images over FTP, then loads the
 * species table from a pipe-separated file. On demand it sends unsent sites, observations and
 * their photos to a web service and an FTP server. GPS procedures keep the shared latitude,
 * longitude and accuracy current and echo them into whichever site window gnCurrentGPSWindow
 * names. Nearly all state lives in static fields of GWDPmast_android, shared with the windows, so
 * call order matters: the species table must be filled before loadThumbnails reads it, and sites
 * must be sent before the observations that send their site's new global ID.
 */
package edu.lorviza.asets.mast.wdgen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import fr.pcsoft.wdjava.api.WDAPICamera;
import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDessin;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPITrace;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZip;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.chaine.WDParcoursSousChaine;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ws.WDWSManager;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Each global procedure here opens its body with initExecProcGlobale and closes it with
 * finExecProcGlobale in a try/finally. The closing call therefore runs on every early return as
 * well as on the normal exit.
 */
class GWDCPCOL_GlobalProcedures extends WDCollProcAndroid
{

	/**
	 * Rebuilds the data files and reloads the species, reporting progress on the main window's
	 * bar. A missing bundled database or a failed connection change or file creation ends the
	 * program. An FTP connection or species download failure returns early, which skips file
	 * creation and loadSpecies. An image download failure only shows an error and carries on.
	 */
	public static void fWD_fillData(  )
	{
		initExecProcGlobale("FillData");
		try {
			WDObjet vWD_cntConnection=new WDHF_Connexion(("cntConnection"));
			WDObjet vWD_nCurrentDBVersion=new WDEntier();
			WDObjet vWD_ResOpenArchive=new WDEntier();
			WDObjet vWD_ResExtractAll=new WDEntier();
			vWD_nCurrentDBVersion.setValeur(1);
			// The bar runs from 0 to 100 and is moved through fixed stages: 2, 5, 8, 10, 90, 95
			// and 100. While the image archive downloads, fWD_fTPDownload fills the span from 10
			// to 90.
			GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( true );
			GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setBorneMin(  new WDEntier( 0 )  );
			GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setBorneMax(  new WDEntier( 100 )  );
			GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(2);
			GWDPmast_android.ms_Project.getWIN_Main().mWD_STC_Notification1.setValeur(("Extracting database..."));
			// Yields to the event loop so that the new label and bar value are painted before the
			// next blocking file or network step.
			WDAPIVM.multitache(  -1  );
			GWDPmast_android.vWD_gnCurrentExtracting.setValeur(0);

			// The whole extract-and-download path runs only on a real device, that is, when
			// neither the emulator nor the simulator is in use. In those two modes the else branch
			// only seeds the shared position.
			if ((WDAPIVM.enModeEmulateurAndroid().opEgal(false)&WDAPIVM.enModeSimulateurAndroid().opEgal(false))) {
				// Deletes the base file and every .ndx, .mmo and .fic file in the data directory,
				// in both letter cases, before extracting. The freshly extracted database then
				// starts without any of the previous data, index or memo files beside it.
				WDAPIFichier.fSupprime(GWDPmast_android.vWD_sBasePath.getString());
				WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus( new WDChaineOptionnelle( "/" )).opPlus(("*.ndx"))).getString());
				WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus( new WDChaineOptionnelle( "/" )).opPlus(("*.mmo"))).getString());
				WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus( new WDChaineOptionnelle( "/" )).opPlus(("*.fic"))).getString());
				WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus( new WDChaineOptionnelle( "/" )).opPlus(("*.NDX"))).getString());
				WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus( new WDChaineOptionnelle( "/" )).opPlus(("*.MMO"))).getString());
				WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus( new WDChaineOptionnelle( "/" )).opPlus(("*.FIC"))).getString());
				// Without the extracted database nothing later can open its data, so a failed
				// extraction ends the program here.
				if (!WDAPIFichier.fExtraitRessource(GWDPmast_android.vWD_sDatabaseName.getString(),GWDPmast_android.vWD_sBasePath.getString()).getBoolean()) {
					WDAPIVM.finProgramme( new WDObjet[]{new WDChaineU( "Error while extracting the database." )});
				}

				// Help pages are optional, so a failed extraction only shows a notice. On success
				// the zip is unpacked into gsExtractDir's HTML folder, replacing existing files,
				// only when zipOuvre returns 0. The zip is deleted whether or not it opened.
				if ((WDAPIFichier.fExtraitRessource(("HTML.zip"),(GWDPmast_android.vWD_gsResourcesDir.opPlus(("HTML/HTML.zip"))).getString())).opEgal(false)) {
					WDAPIDialogue.info(("Help could not be extracted"));
				} else {
					vWD_ResOpenArchive.setValeur(WDAPIZip.zipOuvre(("Archive"),(GWDPmast_android.vWD_gsResourcesDir.opPlus(("HTML/HTML.zip"))).getString()));
					if (vWD_ResOpenArchive.opEgal(0)) {
						vWD_ResExtractAll.setValeur(WDAPIZip.zipExtraitTout(("Archive"),(GWDPmast_android.vWD_gsExtractDir.opPlus(("HTML"))),WDAPIZip.ZIP_REMPLACE));
						WDAPIZip.zipFerme(("Archive"));
					}

					WDAPIFichier.fSupprime((GWDPmast_android.vWD_gsResourcesDir.opPlus(("HTML/HTML.zip"))).getString());
				}

				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(5);
				GWDPmast_android.ms_Project.getWIN_Main().mWD_STC_Notification1.setValeur(("Connecting..."));
				WDAPIVM.multitache(  -1  );

				// A failed connection can show up as a -1 handle or as a WDException, and both
				// lead to the same message, hidden bar and return. The finally clears the error
				// state so the caught exception is not left pending. The handle is stored in the
				// shared gnFTPConnection.
				try {
					GWDPmast_android.vWD_gnFTPConnection.setValeur(WDAPIFtp.ftpConnecte(GWDPmast_android.vWD_gsFTPServer.getString(),GWDPmast_android.vWD_gsFTPUser.getString(),GWDPmast_android.vWD_gsFTPPass.getString(),GWDPmast_android.vWD_gnFTPPort.getInt()));
					if (GWDPmast_android.vWD_gnFTPConnection.opEgal(-1)) {
						WDAPIFenetre.titreSuivant(("Alert"));
						WDAPIDialogue.erreur(("Unable to connect to the server."));
						GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
						return;
					}

				} catch (WDException e) {
					WDAPIFenetre.titreSuivant(("Alert"));
					WDAPIDialogue.erreur(("Unable to connect to the server."));
					GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
					return;
				}
				finally{ 
					WDException.reset();
				}

				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(8);
				GWDPmast_android.ms_Project.getWIN_Main().mWD_STC_Notification1.setValeur(("Downloading species..."));
				WDAPIVM.multitache(  -1  );
				// Downloads the species CSV. The connection is open at this point, so this failure
				// path disconnects before returning.
				if ((WDAPIFtp.ftpRecupere(GWDPmast_android.vWD_gnFTPConnection.getInt(),(GWDPmast_android.vWD_gsFTPDownloadDir.opPlus(("Resources/Data/"))).opPlus( GWDPmast_android.vWD_gsCSVFileName ).getString(),GWDPmast_android.vWD_gsCSVFileFullPath.getString())).opEgal(false)) {
					WDAPIDialogue.erreur((new WDChaineU( "Error retrieving the species. Please report this problem.\r\n" ).opPlus(WDAPIVM.erreurInfo(1))).getString());
					WDAPIFtp.ftpDeconnecte(GWDPmast_android.vWD_gnFTPConnection.getInt());
					GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
					return;
				} else {
					GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(10);
					GWDPmast_android.ms_Project.getWIN_Main().mWD_STC_Notification1.setValeur(("Downloading images..."));
					WDAPIVM.multitache(  -1  );
					// Removes any earlier Images.zip before fetching the new one. The fourth
					// argument names fWD_fTPDownload as the progress callback for this transfer.
					WDAPIFichier.fSupprime((GWDPmast_android.vWD_gsExtractDir.opPlus(("Images/Images.zip"))).getString());
					if ((WDAPIFtp.ftpRecupere(GWDPmast_android.vWD_gnFTPConnection.getInt(),(GWDPmast_android.vWD_gsFTPDownloadDir.opPlus(("resources/Images/Images.zip"))).getString(),(GWDPmast_android.vWD_gsExtractDir.opPlus(("Images/Images.zip"))).getString(),new WDChaineU( "FTPDownload" ))).opEgal(true)) {
						// Only a 0 result from zipOuvre counts as opened. Any other result skips
						// unpacking, but the zip is still deleted afterwards.
						vWD_ResOpenArchive.setValeur(WDAPIZip.zipOuvre(("ArchiveImg"),(GWDPmast_android.vWD_gsExtractDir.opPlus(("Images/Images.zip"))).getString()));
						if (vWD_ResOpenArchive.opEgal(0)) {
							GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(90);
							GWDPmast_android.ms_Project.getWIN_Main().mWD_STC_Notification1.setValeur(("Unpacking images..."));
							WDAPIVM.multitache(  -1  );
							vWD_ResExtractAll.setValeur(WDAPIZip.zipExtraitTout(("ArchiveImg"),(GWDPmast_android.vWD_gsExtractDir.opPlus(("Images"))),WDAPIZip.ZIP_REMPLACE));
							WDAPITrace.trace(new WDChaineU( "ResExtractAll = " ).opPlus( vWD_ResExtractAll ));
							WDAPIZip.zipFerme(("ArchiveImg"));
						} else {
							WDAPITrace.trace(("Error opening images.zip"));
						}

						WDAPIFichier.fSupprime((GWDPmast_android.vWD_gsExtractDir.opPlus(("Images/Images.zip"))).getString());
					} else {
						WDAPIDialogue.erreur((new WDChaineU( "Error retrieving the images. \r\n" ).opPlus(WDAPIVM.erreurInfo(1))).getString());
						GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
					}

				}

				WDAPIFtp.ftpDeconnecte(GWDPmast_android.vWD_gnFTPConnection.getInt());
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(95);
				GWDPmast_android.ms_Project.getWIN_Main().mWD_STC_Notification1.setValeur(("Loading data..."));
				WDAPIVM.multitache(  -1  );
			} else {
				// In the emulator or simulator the shared position gets fixed coordinates.
				// Accuracy is set to -1, the same value _GetPosition uses for an invalid
				// precision, so the displays read Unknown and fWD_checkGPS restarts GPS.
				GWDPmast_android.vWD_grCurrentLatitude.setValeur(41.757812);
				GWDPmast_android.vWD_grCurrentLongitude.setValeur(-88.197056);
				GWDPmast_android.vWD_grCurrentGPSAccuracy.setValeur(-1);
			}

			// On Android every HFSQL file ("*") is switched to a connection whose source is the
			// data directory, so the files opened are the ones extracted there. Failure shows the
			// error detail and ends the program.
			if (WDAPIVM.enModeAndroid().opEgal(true)) {
				vWD_cntConnection.setProvider(("WinDevHF7"));
				vWD_cntConnection.setSource(WDAPIFichier.fRepDonnees().getString());
				if (WDAPIHF.hChangeConnexion(new WDChaineU( "*" ),vWD_cntConnection).opEgal(false)) {
					WDAPIDialogue.erreur(("Unable to change the connection"),new String[]{( WDAPIHF.hErreurInfo(1070)).getString()});
					WDAPIVM.finProgramme( new WDObjet[]{new WDBooleen( true )});
				}

			}

			// Creates any data file that does not exist yet. If that fails the program ends, since
			// loadSpecies could not write records.
			if (WDAPIHF.hCreationSiInexistant(new WDChaineU( "*" )).opEgal(false)) {
				WDAPIDialogue.erreur(("Unable to create the data files"),new String[]{( WDAPIHF.hErreurInfo(1070)).getString()});
				WDAPIVM.finProgramme( new WDObjet[]{new WDBooleen( true )});
			}

			GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(100);
			WDAPIVM.multitache(  -1  );
			// Runs last because it needs the created files and reads its thumbnails from the
			// images unpacked into gsExtractDir above.
			fWD_loadSpecies(  );
			
			
			GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Caches every species record's thumbnail in gArrThumbnails, indexed by that record's
	 * speciesid value. A repeated id overwrites the earlier entry. It reads the species file, so
	 * it must run after that file has been filled.
	 */
	public static void fWD_loadThumbnails(  )
	{
		initExecProcGlobale("LoadThumbnails");
		try {
			WDObjet vWD_nCount=new WDEntier();
			WDObjet vWD_nTot=new WDEntier();
			vWD_nCount.setValeur(0);
			vWD_nTot.setValeur(WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent(("species"))));

			IWDParcours vWD_p_1 = null;
			try {
				vWD_p_1 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("species")), null, true);
				while (vWD_p_1.testParcours()) {
					GWDPmast_android.vWD_gArrThumbnails.get(WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("speciesid"))).setValeur(WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spthumbnail")));
				}

			} finally {
				// The iteration is ended in a finally, so the file walk is released even if
				// reading a record throws.
				if (vWD_p_1 != null) {
					vWD_p_1.finParcours();
				}

			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Runs at every launch. The rebuild runs only when gnAndroidVersion is greater than
	 * gnCurrentVersion: a stored 3 against an app at 4 rebuilds, while equal values skip straight
	 * to the routine housekeeping.
	 */
	public static void fWD_initializeApp(  )
	{
		initExecProcGlobale("InitializeApp");
		try {
			if (GWDPmast_android.vWD_gnAndroidVersion.opSup(GWDPmast_android.vWD_gnCurrentVersion)) {
				// gbFirstStartup is true only for the duration of this block. fWD_fTPDownload
				// reads it to move the main window's bar instead of the Settings window's bar.
				GWDPmast_android.vWD_gbFirstStartup.setValeur(true);
				GWDPmast_android.ms_Project.getWIN_Main().fWD_changePlane(new WDEntier( 6 ));
				GWDCPCOL_GlobalProcedures.fWD_fillData(  );
				GWDPmast_android.vWD_gnCurrentVersion.setValeur(GWDPmast_android.vWD_gnAndroidVersion);
				// Saves the new version under the FIRST_RUN parameter, so the next launch compares
				// against it and skips the rebuild.
				WDAPIPersist.sauveParametre(("FIRST_RUN"),GWDPmast_android.vWD_gnCurrentVersion.getString());
				WDAPIFenetre.ouvreFille(GWDPmast_android.ms_Project.mWD_WIN_Introduction);
				GWDPmast_android.vWD_gbFirstStartup.setValeur(false);
			}

			// These three run at every launch. loadThumbnails comes last so that, after a rebuild,
			// it reads the freshly loaded species.
			GWDCPCOL_GlobalProcedures.fWD_deleteZeroSize(  );
			GWDCPCOL_GlobalProcedures.fWD_totalPicturesSaved(  );
			GWDCPCOL_GlobalProcedures.fWD_loadThumbnails(  );

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Starts location handling. If the GPS is off the user is asked to enable it; otherwise the
	 * current state goes through _ChangeGPSStatus, which labels it and starts tracking.
	 */
	public static void fWD_start_GPS(  )
	{
		initExecProcGlobale("Start_GPS");
		try {
			WDAPIGPS.gpsInitParametre(  4 , 2 );
			// State 2 is the one _ChangeGPSStatus labels "GPS Disabled". In that state the user
			// gets a request to enable it instead of a status update.
			if (WDAPIGPS.gpsEtat().opEgal(2)) {
				WDAPIDialogue.info(("Please enable the GPS function in the Settings of your phone."));
			} else {
				GWDCPCOL_GlobalProcedures.fWD__ChangeGPSStatus(WDAPIGPS.gpsEtat());
			}

			// Passing the procedure name registers _ChangeGPSStatus as the handler for later state
			// changes. The string must be kept in step if that procedure or its collection is
			// renamed.
			WDAPIGPS.gpsEtat(new WDChaineU( "COL_GlobalProcedures._ChangeGPSStatus" ));
		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Maps a GPS state code to a label and starts position tracking for codes 1 and 5. Any code
	 * outside 1 to 5 leaves the label empty and starts nothing.
	 */
	public static void fWD__ChangeGPSStatus(  final WDObjet vWD_nStatus)
	{
		initExecProcGlobale("_ChangeGPSStatus");
		try {
			WDObjet vWD_sStatus=new WDChaineU();

			WDObjet _WDExpSelon0=vWD_nStatus;
			if (_WDExpSelon0.opEgal(1)) {
				vWD_sStatus.setValeur(("GPS Enabled"));
				// Registers _GetPosition, by name, to receive positions, with 1000 as the interval
				// argument.
				WDAPIGPS.gpsSuitDeplacement(new WDChaineU( "COL_GlobalProcedures._GetPosition" ),1000);
			} else if (_WDExpSelon0.opEgal(2)) {
				vWD_sStatus.setValeur(("GPS Disabled"));
			} else if (_WDExpSelon0.opEgal(3)) {
				vWD_sStatus.setValeur(("GPS off service"));
			} else if (_WDExpSelon0.opEgal(4)) {
				vWD_sStatus.setValeur(("GPS Unavailable"));
			} else if (_WDExpSelon0.opEgal(5)) {
				vWD_sStatus.setValeur(("GPS available"));
				WDAPIGPS.gpsSuitDeplacement(new WDChaineU( "COL_GlobalProcedures._GetPosition" ),1000);
			}

			// Only window code 1 (create site) or 2 (existing site) gets the label. Any other
			// value updates nothing.
			WDObjet _WDExpSelon1=GWDPmast_android.vWD_gnCurrentGPSWindow;
			if (_WDExpSelon1.opEgal(1)) {
				GWDPmast_android.ms_Project.getWIN_CreateNewSite().mWD_STC_GPSStatus.setValeur(vWD_sStatus);
			} else if (_WDExpSelon1.opEgal(2)) {
				GWDPmast_android.ms_Project.getWIN_ExistingSite().mWD_STC_GPSStatus.setValeur(vWD_sStatus);
			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Receives each tracked position and stores it in the shared globals, so that submit screens
	 * and fWD_checkGPS see it. It then refreshes the coordinate and accuracy labels of the site
	 * window gnCurrentGPSWindow names.
	 */
	public static void fWD__GetPosition(  final WDObjet vWD_MyPosition)
	{
		initExecProcGlobale("_GetPosition");
		try {
			WDObjet vWD_position=WDParametre.traiterParametreClasse(vWD_MyPosition,1,false,WDGeoPosition.class,111);

			GWDPmast_android.vWD_grCurrentLatitude.setValeur(vWD_position.getProp( EWDPropriete.PROP_LATITUDE ));
			GWDPmast_android.vWD_grCurrentLongitude.setValeur(vWD_position.getProp( EWDPropriete.PROP_LONGITUDE ));
			// Accuracy is copied only when the position marks its precision valid. Otherwise it
			// becomes -1, which the labels show as Unknown and which fWD_checkGPS treats as too
			// poor.
			if (vWD_position.getProp( EWDPropriete.PROP_PRECISIONVALIDE ).getBoolean()) {
				GWDPmast_android.vWD_grCurrentGPSAccuracy.setValeur(vWD_position.getProp( EWDPropriete.PROP_PRECISION ));
			} else {
				GWDPmast_android.vWD_grCurrentGPSAccuracy.setValeur(-1);
			}

			WDObjet _WDExpSelon0=GWDPmast_android.vWD_gnCurrentGPSWindow;
			if (_WDExpSelon0.opEgal(1)) {
				try {
					// Coordinates are shown only when latitude is above 0 and longitude below 0,
					// the one quadrant the fixed "(N)" and "(W)" suffixes describe; otherwise the
					// label keeps its previous text. For 12.34567 and -45.6789 the "3.4f" and
					// "+3.4f" formats give "12.3457° (N), -45.6789° (W)".
					if ((GWDPmast_android.vWD_grCurrentLatitude.opSup(0)&GWDPmast_android.vWD_grCurrentLongitude.opInf(0))) {
						GWDPmast_android.ms_Project.getWIN_CreateNewSite().mWD_STC_LatLon.setValeur((((WDAPINum.numeriqueVersChaine(GWDPmast_android.vWD_grCurrentLatitude,("3.4f"))).opPlus(("° (N)"))).opPlus((", "))).opPlus(WDAPINum.numeriqueVersChaine(GWDPmast_android.vWD_grCurrentLongitude,("+3.4f"))).opPlus(("° (W)")));
					}

					if (GWDPmast_android.vWD_grCurrentGPSAccuracy.opSup(0)) {
						// Dividing by 0.3048 converts the value to the feet the label names. An
						// accuracy of 10 gives 32.8, formatted with a forced sign as "+32.8 ft".
						GWDPmast_android.ms_Project.getWIN_CreateNewSite().mWD_STC_AccuValue.setValeur(((WDAPINum.numeriqueVersChaine(GWDPmast_android.vWD_grCurrentGPSAccuracy.opDiv(0.3048),("+5.1f"))).opPlus(" ft")));
					} else {
						GWDPmast_android.ms_Project.getWIN_CreateNewSite().mWD_STC_AccuValue.setValeur(("Unknown"));
					}

				} catch (WDException e) {
				
				}
				finally{ 
					// Errors while updating these labels are caught and dropped. The reset clears
					// the pending error state they leave, so the position itself stays stored.
					WDException.reset();
				}

			} else if (_WDExpSelon0.opEgal(2)) {
				// Same display logic as window 1, but the existing-site window uses its
				// STC_LatLonGPS label for the coordinates.
				try {
					if ((GWDPmast_android.vWD_grCurrentLatitude.opSup(0)&GWDPmast_android.vWD_grCurrentLongitude.opInf(0))) {
						GWDPmast_android.ms_Project.getWIN_ExistingSite().mWD_STC_LatLonGPS.setValeur((((WDAPINum.numeriqueVersChaine(GWDPmast_android.vWD_grCurrentLatitude,("3.4f"))).opPlus(("° (N)"))).opPlus((", "))).opPlus(WDAPINum.numeriqueVersChaine(GWDPmast_android.vWD_grCurrentLongitude,("+3.4f"))).opPlus(("° (W)")));
					}

					if (GWDPmast_android.vWD_grCurrentGPSAccuracy.opSup(0)) {
						GWDPmast_android.ms_Project.getWIN_ExistingSite().mWD_STC_AccuValue.setValeur(((WDAPINum.numeriqueVersChaine(GWDPmast_android.vWD_grCurrentGPSAccuracy.opDiv(0.3048),("+5.1f"))).opPlus(" ft")));
					} else {
						GWDPmast_android.ms_Project.getWIN_ExistingSite().mWD_STC_AccuValue.setValeur(("Unknown"));
					}

				} catch (WDException e) {
				
				}
				finally{ 
					WDException.reset();
				}

			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Reads the species list file one line at a time and adds one species record per line. For
	 * each record it chooses a thumbnail: a built-in image for "Other" rows, otherwise a file
	 * named after the scientific name. When gbReload is set it also fetches missing full-size and
	 * small images over FTP.
	 */
	public static void fWD_loadSpecies(  )
	{
		initExecProcGlobale("LoadSpecies");
		try {
			WDObjet vWD_IdFile=new WDEntier();
			WDObjet vWD_ResClose=new WDEntier();
			WDObjet vWD_ResRead=new WDChaineU();
			WDObjet vWD_sImgFile=new WDChaineU();
			WDObjet vWD_sImgThumbFile=new WDChaineU();
			WDObjet vWD_sFilePrefix=new WDChaineU();
			vWD_IdFile.setValeur(WDAPIFichier.fOuvre((GWDPmast_android.vWD_gsResourcesDir.opPlus(("Data/hardsoftmast_species_list_dos_utf8.csv"))).getString(),WDAPIFichier.FO_LECTURE));
			// fOuvre returns -1 when the file cannot be opened, which leads to the notice in the
			// else branch.
			if (vWD_IdFile.opDiff(-1)) {
				// The first line is read and discarded before the loop, so it never becomes a
				// record.
				vWD_ResRead.setValeur(WDAPIFichier.fLitLigne(vWD_IdFile.getInt()));

				do {
					vWD_ResRead.setValeur(WDAPIFichier.fLitLigne(vWD_IdFile.getInt()));
					// Lines of length 0 or 1, such as blank lines, are skipped without a record.
					// The loop still goes on until the read returns EOT.
					if (WDAPIChaine.taille(vWD_ResRead).opSup(1)) {
						// Fields are separated by "|": 1 global id, 2 common name, 3 scientific
						// name, 4 other names, 5 hard/soft category, then fields 6 to 12 map to
						// the descriptive columns in order.
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spglobalid")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,1,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spcommonname")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,2,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spscientificclassif")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,3,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spothernames")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,4,new WDChaineU( "|" )));
						// Only the exact text "Hard" gives category 0. Any other value, including
						// an empty field, gives 1.
						if (WDAPIChaine.extraitChaine(vWD_ResRead,5,new WDChaineU( "|" )).opEgal(("Hard"))) {
							WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spmastcategory")).setValeur(0);
						} else {
							WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spmastcategory")).setValeur(1);
						}

						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spmast")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,6,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spleaves")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,7,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("sphabit")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,8,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spstems")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,9,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spflowers")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,10,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spwildlife")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,11,new WDChaineU( "|" )));
						WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spsource")).setValeur(WDAPIChaine.extraitChaine(vWD_ResRead,12,new WDChaineU( "|" )));
						// "Other" rows get one of the main window's built-in images, chosen by
						// category. Any other category value would leave the thumbnail unset.
						if (WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spcommonname")).opEgal(("Other"))) {
							WDObjet _WDExpSelon0=WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spmastcategory"));
							if (_WDExpSelon0.opEgal(0)) {
								WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spthumbnail")).setValeur(GWDPmast_android.ms_Project.getWIN_Main().mWD_IMG_OTHER_HARD);
							} else if (_WDExpSelon0.opEgal(1)) {
								WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spthumbnail")).setValeur(GWDPmast_android.ms_Project.getWIN_Main().mWD_IMG_OTHER_SOFT);
							}

						} else {
							// Spaces in the scientific name become underscores: "Genus species"
							// gives the prefix "Genus_species" and the thumbnail path gsExtractDir
							// + "Images/Genus_species_sm.jpg".
							vWD_sFilePrefix.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spscientificclassif")),new WDChaineU( " " ),new WDChaineU( "_" )));
							WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spthumbnail")).setValeur(WDAPIDessin.dChargeImage((GWDPmast_android.vWD_gsExtractDir.opPlus(("Images/"))).opPlus( vWD_sFilePrefix ).opPlus( "_sm.jpg" )));
						}

						// A failed add shows the error detail, and the loop moves on to the next
						// line.
						if (WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent(("species"))).opEgal(false)) {
							WDAPIDialogue.erreur(("Unable to add record"),new String[]{( WDAPIHF.hErreurInfo(1070)).getString()});
						}

						// Runs only when reload is requested and the scientific name is not empty.
						// The downloads below use the shared gnFTPConnection handle as it stands;
						// this procedure never opens or closes it.
						if ((GWDPmast_android.vWD_gbReload.getBoolean()&WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spscientificclassif")).opDiff(( "" )))) {
							vWD_sImgFile.setValeur(vWD_sFilePrefix.opPlus(".jpg"));
							vWD_sImgThumbFile.setValeur(vWD_sFilePrefix.opPlus("_sm.jpg"));
							// The full-size image is fetched only when it is not already in the
							// current directory's Resources/Images folder. A failed download shows
							// an error and processing continues.
							if (!WDAPIFichier.fFichierExiste(WDAPIChaine.completeRep(WDAPIFichier.fRepEnCours().opPlus( "/Resources/Images" ).getString()).opPlus( vWD_sImgFile ).getString()).getBoolean()) {
								if ((WDAPIFtp.ftpRecupere(GWDPmast_android.vWD_gnFTPConnection.getInt(),(GWDPmast_android.vWD_gsFTPDownloadDir.opPlus(("Resources/Images/"))).opPlus( vWD_sImgFile ).getString(),WDAPIChaine.completeRep(WDAPIFichier.fRepEnCours().opPlus( "/Resources/Images" ).getString()).opPlus( vWD_sImgFile ).getString())).opEgal(false)) {
									WDAPIDialogue.erreur((new WDChaineU( "Error retrieving the image " ).opPlus(vWD_sImgFile)).getString(),new String[]{( WDAPIVM.erreurInfo(1)).getString()});
								}

							}

							if (!WDAPIFichier.fFichierExiste(WDAPIChaine.completeRep(WDAPIFichier.fRepEnCours().opPlus( "/Resources/Images" ).getString()).opPlus( vWD_sImgThumbFile ).getString()).getBoolean()) {
								if ((WDAPIFtp.ftpRecupere(GWDPmast_android.vWD_gnFTPConnection.getInt(),(GWDPmast_android.vWD_gsFTPDownloadDir.opPlus(("Resources/Images/"))).opPlus( vWD_sImgThumbFile ).getString(),WDAPIChaine.completeRep(WDAPIFichier.fRepEnCours().opPlus( "/Resources/Images" ).getString()).opPlus( vWD_sImgThumbFile ).getString())).opEgal(false)) {
									WDAPIDialogue.erreur((new WDChaineU( "Error retrieving the image " ).opPlus(vWD_sImgThumbFile)).getString(),new String[]{( WDAPIVM.erreurInfo(1)).getString()});
								}

							}

						}

					}

				} while (vWD_ResRead.opDiff(WDAPIChaine.EOT));
				// The close result is stored but never checked.
				vWD_ResClose.setValeur(WDAPIFichier.fFerme(vWD_IdFile.getInt()));
			} else {
				WDAPIDialogue.info(("Error reading species file"));
			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Rotates a JPEG upright according to its EXIF orientation and scales it so that its longer
	 * decoded side is 1200 pixels. The result overwrites the same path as JPEG at quality 80.
	 * Returns true only when compression succeeded; a failed decode or resize, or any exception
	 * (logged), gives false.
	 */
	public static boolean ProcessPhoto(String sPhoto) 
	{
    	boolean fRet = false;
    	try
    	{
    		ExifInterface exif = new ExifInterface(sPhoto);
    		// A missing tag defaults to ORIENTATION_NORMAL. Any orientation other than the three
    		// rotations, including mirrored ones, leaves the angle at 0.
    		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    		float angle = 0;
    		if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
    			angle = 90;
    		else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
    			angle = 180;
    		else if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
    			angle = 270;
    		
    		int IMG_MAX = 1200;
    		BitmapFactory.Options opt = new BitmapFactory.Options();
    		// A sample size of 2 decodes at half width and half height, a quarter of the pixels,
    		// before the exact scaling below.
    		opt.inSampleSize = 2;
    		Bitmap bmpFull = BitmapFactory.decodeFile(sPhoto, opt);
    		if(bmpFull == null)
    			return fRet;    			
	    	
    		Matrix matrix = new Matrix();
    	    // The rotation is pre-applied and the scale post-applied. Both ratios come from the
    	    // unrotated size and are equal up to rounding, so the rotated output keeps the same
    	    // proportions.
    	    if(angle > 0)
    	    	matrix.preRotate(angle);
    	    
    	    int imgWidth = bmpFull.getWidth();
    	    int imgHeight = bmpFull.getHeight();
    	    
    	    int nw = IMG_MAX;
    	    int nh = IMG_MAX;
    	    // A 4000x3000 photo decodes at 2000x1500. Width is larger, so nw=1200 and
    	    // nh=1500*1200/2000=900, and both ratios are 0.6. Smaller images are enlarged: a
    	    // 400x300 decode also becomes 1200x900.
    	    if(imgWidth > imgHeight)
    	    	nh = (imgHeight * nw) / imgWidth;
    	    else
    	    	nw = (imgWidth * nh) / imgHeight;
    	    
        	float wr = (float)nw / imgWidth;
        	float hr = (float)nh / imgHeight;
    	    matrix.postScale(wr, hr);
    	    
    	    Bitmap bmpResized = Bitmap.createBitmap(bmpFull, 0, 0, imgWidth, imgHeight, matrix, true);
    	    if(bmpResized == null)
    	    	return fRet;
    	    
    	    // Writing to sPhoto replaces the original file. The input bitmap is already decoded,
    	    // so reading and writing the same path does not clash.
    	    FileOutputStream out = new FileOutputStream(sPhoto);
        	fRet = bmpResized.compress(Bitmap.CompressFormat.JPEG, 80, out);
        	out.close();
    	    // Recycling frees both bitmaps' pixel memory at once. This happens only on the success
    	    // path.
    	    bmpFull.recycle();
        	bmpResized.recycle();
    	}
    	catch(Exception e)
    	{
    		Log.e("MISIN Process Photo", e.toString());
    		fRet = false;
    	}

    	return fRet;		
	}

	/**
	 * Returns the lowercase hexadecimal MD5 of the string, always 32 characters. It returns "" if
	 * the platform has no MD5 digest. s.getBytes() uses the platform's default charset, so
	 * non-ASCII input hashes according to that charset.
	 */
	public static final String EncodeMD5(String s)
	{
 		String fRet = "";
        MessageDigest m;
        try 
        {
            m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            byte[] bArr = m.digest();
            
        	StringBuffer sb = new StringBuffer();
	        for(int i = 0; i < bArr.length; i++)
	        {
	            // Masking with 0xff turns the signed byte into 0 to 255: byte -1 gives "ff", and
	            // byte 10 gives "a", which the loop below pads to "0a".
	            String s1 = Integer.toHexString(bArr[i] & 0xff);
	            while(s1.length() < 2)
	                s1 = "0" + s1;
	            sb.append(s1);
	        }
	        fRet = sb.toString();
        } 
        catch (NoSuchAlgorithmException e) 
        {
            e.printStackTrace();
        }
        return fRet;
    }

	/**
	 * Deletes zero-byte .jpg files from the storage card's DCIM/Camera folder, without looking in
	 * subfolders. Files with content are left alone.
	 */
	public static void fWD_deleteZeroSize(  )
	{
		initExecProcGlobale("DeleteZeroSize");
		try {
			WDObjet vWD_AFile=new WDChaineU();
			WDObjet vWD_ResFileList=new WDChaineU();
			vWD_ResFileList.setValeur(WDAPIFichier.fListeFichier((WDAPISys.sysRepCarteStockage().opPlus(("/DCIM/Camera/*.jpg"))).getString(),new WDEntier( WDAPIFichier.FR_NON_RECURSIF )));

			IWDParcours vWD_p_1 = null;
			try {
				// Walks the file list one CRLF-separated entry at a time. Each entry is a full
				// path, passed straight to fTaille and fSupprime.
				vWD_p_1 = WDParcoursSousChaine.pourTout(vWD_AFile, null, null, vWD_ResFileList, "\r\n", 2);
				while (vWD_p_1.testParcours()) {
					if (WDAPIFichier.fTaille(vWD_p_1.getVariableParcours().getString()).opEgal(0)) {
						// A failed delete shows the error detail, and the loop goes on to the next
						// file.
						if ((WDAPIFichier.fSupprime(vWD_p_1.getVariableParcours().getString(),WDAPIFichier.FR_LECTURE_SEULE)).opEgal(false)) {
							WDAPIDialogue.erreur((WDAPIVM.erreurInfo(1)).getString());
						}

					}

				}

			} finally {
				if (vWD_p_1 != null) {
					vWD_p_1.finParcours();
				}

			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Deletes every file in gsTempDir, without looking in subfolders. That folder is where
	 * submitData writes its photo extracts and text files. Delete failures are ignored.
	 */
	public static void fWD_deleteTmpPhotos(  )
	{
		initExecProcGlobale("DeleteTmpPhotos");
		try {
			WDObjet vWD_AFile=new WDChaineU();
			WDObjet vWD_ResFileList=new WDChaineU();
			vWD_ResFileList.setValeur(WDAPIFichier.fListeFichier((GWDPmast_android.vWD_gsTempDir.opPlus(("*.*"))).getString(),new WDEntier( WDAPIFichier.FR_NON_RECURSIF )));

			IWDParcours vWD_p_1 = null;
			try {
				vWD_p_1 = WDParcoursSousChaine.pourTout(vWD_AFile, null, null, vWD_ResFileList, "\r\n", 2);
				while (vWD_p_1.testParcours()) {
					WDAPIFichier.fSupprime(vWD_p_1.getVariableParcours().getString(),WDAPIFichier.FR_LECTURE_SEULE);
				}

			} finally {
				if (vWD_p_1 != null) {
					vWD_p_1.finParcours();
				}

			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Counts the photos stored in observations not yet submitted and stores the total in
	 * gnTotalPicturesTaken. submitData uses that total to size its progress bar.
	 */
	public static void fWD_totalPicturesSaved(  )
	{
		initExecProcGlobale("TotalPicturesSaved");
		try {
			WDObjet vWD_nCnt=new WDEntier();
			vWD_nCnt.setValeur(0);

			IWDParcours vWD_p_1 = null;
			try {
				vWD_p_1 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("observation")), null, "obsSubmitted = 0", true);
				while (vWD_p_1.testParcours()) {
					// A photo memo counts only when its size is above 1. An observation with both
					// photos stored adds 2, one with neither adds 0.
					if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obsphoto1"))).opSup(1)) {
						vWD_nCnt.opInc();
					}

					if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obsphoto2"))).opSup(1)) {
						vWD_nCnt.opInc();
					}

				}

			} finally {
				if (vWD_p_1 != null) {
					vWD_p_1.finParcours();
				}

			}

			GWDPmast_android.vWD_gnTotalPicturesTaken.setValeur(vWD_nCnt);
		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Writes a miniature of the source image whose longer side is 128 pixels and whose other side
	 * keeps the proportion. Both arguments are file paths.
	 */
	public static void fWD_createMiniature(  final WDObjet vWD_sOrigin,  final WDObjet vWD_sMiniature)
	{
		initExecProcGlobale("CreateMiniature");
		try {
			WDObjet vWD_nMiniatureWidth=new WDEntier();
			WDObjet vWD_nMiniatureHeight=new WDEntier();
			WDObjet vWD_nMaxSize=new WDEntier();

			WDObjet vWD_sourceOriginalImage=WDParametre.traiterParametre(vWD_sOrigin,1,false,16);
			WDObjet vWD_destMiniatureImage=WDParametre.traiterParametre(vWD_sMiniature,2,false,16);
			

			vWD_nMaxSize.setValeur(128);

			WDObjet vWD_iSourceImage=new WDInstance(  new WDImage( ));
			vWD_iSourceImage.setValeur(WDAPIDessin.dChargeImage(vWD_sourceOriginalImage));
			// Width strictly greater than height counts as landscape. A square image takes the
			// else branch and becomes 128x128.
			if (vWD_iSourceImage.getProp( EWDPropriete.PROP_LARGEUR ).opSup(vWD_iSourceImage.getProp( EWDPropriete.PROP_HAUTEUR ))) {
				vWD_nMiniatureWidth.setValeur(vWD_nMaxSize);
				// For a 1024x768 image the width becomes 128 and the height 768*128/1024 = 96.
				vWD_nMiniatureHeight.setValeur((vWD_iSourceImage.getProp( EWDPropriete.PROP_HAUTEUR ).opMult(vWD_nMiniatureWidth)).opDiv(vWD_iSourceImage.getProp( EWDPropriete.PROP_LARGEUR )));
			} else {
				vWD_nMiniatureHeight.setValeur(vWD_nMaxSize);
				vWD_nMiniatureWidth.setValeur((vWD_iSourceImage.getProp( EWDPropriete.PROP_LARGEUR ).opMult(vWD_nMiniatureHeight)).opDiv(vWD_iSourceImage.getProp( EWDPropriete.PROP_HAUTEUR )));
			}

			WDAPICamera.videoGenereMiniature(vWD_sourceOriginalImage.getString(),vWD_destMiniatureImage.getString(),vWD_nMiniatureWidth.getInt(),vWD_nMiniatureHeight.getInt());

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Keeps GPS running while the stored accuracy is below 0.1 or above 305, which includes the -1
	 * for unknown accuracy, so a better fix can arrive. Any accuracy in between stops tracking
	 * with gpsTermine.
	 */
	public static void fWD_checkGPS(  )
	{
		initExecProcGlobale("CheckGPS");
		try {
			if ((GWDPmast_android.vWD_grCurrentGPSAccuracy.opInf(0.1)|GWDPmast_android.vWD_grCurrentGPSAccuracy.opSup(305))) {
				GWDCPCOL_GlobalProcedures.fWD_start_GPS(  );
			} else {
				WDAPIGPS.gpsTermine(  );
			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Uploads unsent data in a fixed order: the "Other"-species report file, then every unsent
	 * site, then every unsubmitted observation with its photos. Each site and observation is saved
	 * as sent right after it succeeds, so a failure that returns part-way leaves only the
	 * remaining records for the next run.
	 */
	public static void fWD_submitData(  )
	{
		initExecProcGlobale("SubmitData");
		try {
			WDObjet vWD_sObjectID=new WDChaineU();
			WDObjet vWD_sGlobalSiteID=new WDChaineU();
			WDObjet vWD_sGlobalObsID=new WDChaineU();
			WDObjet vWD_nSpeciesGlobalID=new WDEntier();
			WDObjet vWD_sSendParam=new WDChaineU();
			WDObjet vWD_nCurrProgBar=new WDEntier();
			WDObjet vWD_nConnection=new WDEntier();
			WDObjet vWD_nResSend=new WDEntier();
			WDObjet vWD_sTmpPhoto1=new WDChaineU();
			WDObjet vWD_sTmpPhoto2=new WDChaineU();
			WDObjet vWD_rTempLat=new WDReel();
			WDObjet vWD_rTempLon=new WDReel();
			WDObjet vWD_nAmount=new WDEntier();
			WDObjet vWD_sEmailText=new WDChaineU();
			WDObjet vWD_sEmailSpecies=new WDChaineU();
			WDObjet vWD_sTmpEmail=new WDChaineU();
			WDObjet vWD_sFailedSQL=new WDChaineU();
			WDObjet vWD_bOther=new WDBooleen();
			WDObjet vWD_nSitesToSend=new WDEntier();
			WDObjet vWD_nObsToSend=new WDEntier();
			WDObjet vWD_nOtherToEmail=new WDEntier();
			WDObjet vWD_sMsg=new WDChaineU();
			// A user ID of 0 or less means nobody is logged in, and nothing is counted or sent.
			if (GWDPmast_android.vWD_gnCurrentUserID.opInfEgal(0)) {
				WDAPIDialogue.erreur(("This operation requires you to login first."));
				return ;
			}

			vWD_sEmailText.setValeur(( "" ));
			vWD_sEmailSpecies.setValeur(( "" ));
			vWD_nCurrProgBar.setValeur(0);
			vWD_nSitesToSend.setValeur(0);
			vWD_nObsToSend.setValeur(0);
			vWD_nOtherToEmail.setValeur(0);

			IWDParcours vWD_p_1 = null;
			try {
				// This first pass only counts. Sites with "Other" species text go into the report
				// instead of the web service; the rest count as sites to send.
				vWD_p_1 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("sites")), null, "sitesGlobalID = 0", true);
				while (vWD_p_1.testParcours()) {
					if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("siteotherspecies"))).opSup(1)) {
						// Appends one line per site, of the form "<other species> @ Location:
						// <short name>" followed by CRLF.
						vWD_sEmailSpecies.setValeur(vWD_sEmailSpecies.opPlus(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("siteotherspecies")).opPlus(" @ Location: ").opPlus(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("siteshortname"))).opPlus("\r\n")));
						vWD_nOtherToEmail.opInc();
					} else {
						vWD_nSitesToSend.opInc();
					}

				}

			} finally {
				if (vWD_p_1 != null) {
					vWD_p_1.finParcours();
				}

			}

			IWDParcours vWD_p_2 = null;
			try {
				// For each unsubmitted observation, looks up its site by sitesid. The observation
				// is counted only when that site has no "Other" species text.
				vWD_p_2 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("observation")), null, "obsSubmitted = 0", true);
				while (vWD_p_2.testParcours()) {
					IWDParcours vWD_p_3 = null;
					try {
						vWD_p_3 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("sites")), WDAPIHF.getRubriqueSansCasseNiAccent(("sitesid")),
						WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("sitesid")), 1, true);
						while (vWD_p_3.testParcours()) {
							if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("siteotherspecies"))).opEgal(0)) {
								vWD_nObsToSend.opInc();
							}

						}

					} finally {
						if (vWD_p_3 != null) {
							vWD_p_3.finParcours();
						}

					}

				}

			} finally {
				if (vWD_p_2 != null) {
					vWD_p_2.finParcours();
				}

			}

			if (vWD_nOtherToEmail.opSup(0)) {
				WDAPIFenetre.titreSuivant(("Alert"));
				vWD_sMsg.setValeur((new WDChaineU( "There are " ).opPlus(vWD_nOtherToEmail)).opPlus(" locations with 'Other' species. "));
				vWD_sMsg.setValeur(vWD_sMsg.opPlus("A message is being sent automatically to the system administrator for their consideration. You will receive an email saying if they were approved. "));
				vWD_sMsg.setValeur(vWD_sMsg.opPlus("If approved, reload the database and replace 'Other' with the new species. If not approved, you will be asked to delete the location."));
				WDAPIDialogue.info(vWD_sMsg.getString());
				vWD_sEmailText.setValeur((( new WDChaineU( "From: " ).opPlus(GWDPmast_android.vWD_gsCurrentUserName) ).opPlus("\r\n")));
				vWD_sEmailText.setValeur((vWD_sEmailText.opPlus(( new WDChaineU( "Email: " ).opPlus(GWDPmast_android.vWD_gsCurrentUserEmail) ).opPlus("\r\n"))));
				vWD_sEmailText.setValeur((vWD_sEmailText.opPlus(( new WDChaineU( "User ID: " ).opPlus(GWDPmast_android.vWD_gnCurrentUserID) ).opPlus("\r\n"))));
				vWD_sEmailText.setValeur(vWD_sEmailText.opPlus("List of species marked as 'Other':\r\n"));
				vWD_sEmailText.setValeur(vWD_sEmailText.opPlus(vWD_sEmailSpecies));
				// The report file name is built from "Other_", the system date, "_", the system
				// time and "_android.txt" inside gsTempDir.
				vWD_sTmpEmail.setValeur((( ( GWDPmast_android.vWD_gsTempDir.opPlus( new WDChaineOptionnelle( "/" )) ).opPlus(( "Other_" )) ).opPlus(WDAPIDate.dateSys())).opPlus(( "_" )).opPlus(WDAPIDate.heureSys()).opPlus(( "_android.txt" )));
				WDAPIFichier.fSauveTexte(vWD_sTmpEmail.getString(),vWD_sEmailText);
			}

			// Nothing to send: the notice is shown and the bar and FTP connection are never
			// touched.
			if (vWD_nSitesToSend.opPlus(vWD_nObsToSend).opPlus(vWD_nOtherToEmail).opEgal(0)) {
				WDAPIFenetre.titreSuivant(("Alert"));
				WDAPIDialogue.info(("There are no observations to be sent"));
			} else {
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( true );
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setBorneMin(  new WDEntier( 0 )  );
				// The bar's maximum is 2 plus the stored photo count plus the sites and
				// observations to send. For 3 sites, 4 observations and 5 photos the maximum is
				// 14, and the bar starts at 1.
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setBorneMax(new WDEntier( 2 ).opPlus(GWDPmast_android.vWD_gnTotalPicturesTaken).opPlus(vWD_nSitesToSend).opPlus(vWD_nObsToSend));
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(1);
				WDAPIVM.multitache(  -1  );
				// Uses its own connection handle, not the shared gnFTPConnection. A -1 handle and
				// a WDException both end the submission before anything is sent.
				try {
					vWD_nConnection.setValeur(WDAPIFtp.ftpConnecte(GWDPmast_android.vWD_gsFTPServer.getString(),GWDPmast_android.vWD_gsFTPUser.getString(),GWDPmast_android.vWD_gsFTPPass.getString(),GWDPmast_android.vWD_gnFTPPort.getInt()));
					if (vWD_nConnection.opEgal(-1)) {
						WDAPIFenetre.titreSuivant(("Alert"));
						WDAPIDialogue.erreur(("Unable to connect to the server. "));
						GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
						return;
					}

				} catch (WDException e) {
					WDAPIFenetre.titreSuivant(("Alert"));
					WDAPIDialogue.erreur(("Unable to connect to the server. "));
					GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
					return;
				}
				finally{ 
					WDException.reset();
				}

				// The report is uploaded before any site. An upload error stops the whole
				// submission.
				if (vWD_nOtherToEmail.opSup(0)) {
					vWD_nResSend.setValeur(WDAPIFtp.ftpEnvoie(vWD_nConnection.getInt(),vWD_sTmpEmail.getString(),GWDPmast_android.vWD_gsFTPUploadDir.getString()));
					if (WDObjet.ErreurDetectee
.opEgal(true)) {
						WDAPIDialogue.erreur((new WDChaineU( "Failure during the FTP put of 'Other' species.\r\n" ).opPlus(WDAPIVM.erreurInfo())).getString());
						GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
						return;
					} else {
						vWD_nCurrProgBar.opInc();
						GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(vWD_nCurrProgBar);
						WDAPIVM.multitache(  -1  );
					}

				}

				IWDParcours vWD_p_4 = null;
				try {
					// Sends each unsent site with no "Other" species text to the web service and
					// stores the global ID it returns.
					vWD_p_4 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("sites")), null, "sitesGlobalID = 0", true);
					while (vWD_p_4.testParcours()) {
						if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("siteotherspecies"))).opEgal(0)) {
							WDAPITrace.trace((new WDChaineU( "site: " ).opPlus(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitesid")))));
							IWDParcours vWD_p_5 = null;
							try {
								// Looks up the site's species by speciesid. If several records
								// match the last one wins; if none match, the previous value of
								// nSpeciesGlobalID is kept.
								vWD_p_5 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("species")), WDAPIHF.getRubriqueSansCasseNiAccent(("speciesid")),
								WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("speciesid")), 1, true);
								while (vWD_p_5.testParcours()) {
									vWD_nSpeciesGlobalID.setValeur(WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spglobalid")));
								}

							} finally {
								if (vWD_p_5 != null) {
									vWD_p_5.finParcours();
								}

							}

							WDObjet vWD_sDate=new WDChaineU();
							// The deployment date is written with "DD-MMM-YYYY", uppercased, and
							// any dot in the month abbreviation is removed.
							vWD_sDate.setValeur(WDAPIChaine.majuscule(WDAPIDate.dateVersChaine(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitedatedeployed")),("DD-MMM-YYYY"))));
							vWD_sDate.setValeur(WDAPIChaine.remplace(vWD_sDate,new WDChaineU( "." ),new WDChaineU( "" )));
							// In the emulator or simulator a fixed literal replaces the MD5 of the
							// user's password in the credentials field.
							if ((WDAPIVM.enModeEmulateurAndroid().getBoolean()|WDAPIVM.enModeSimulateurAndroid().getBoolean())) {
								vWD_sSendParam.setValeur((GWDPmast_android.vWD_gsCurrentUserName.opPlus("|")).opPlus("MD5_PASSWORD_HASH_PLACEHOLDER").opPlus("|"));
							} else {
								vWD_sSendParam.setValeur((GWDPmast_android.vWD_gsCurrentUserName.opPlus("|")).opPlus(GWDCPCOL_GlobalProcedures.EncodeMD5(GWDPmast_android.vWD_gsCurrentUserPassword.getString())).opPlus("|"));
							}

							// The request is nine "|"-separated fields: user name, password hash,
							// user ID, short name, latitude, longitude, date, description and
							// species global ID.
							vWD_sSendParam.setValeur(vWD_sSendParam.opPlus(GWDPmast_android.vWD_gnCurrentUserID).opPlus("|").opPlus(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("siteshortname"))).opPlus("|").opPlus(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitelatitude"))).opPlus("|").opPlus(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitelongitude"))).opPlus("|"));
							vWD_sSendParam.setValeur(vWD_sSendParam.opPlus(vWD_sDate).opPlus("|").opPlus(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitedescription"))).opPlus("|").opPlus(vWD_nSpeciesGlobalID));
							vWD_sGlobalSiteID.setValeur(WDWSManager.getClientWS("submitSiteDebug","submitSiteDebug").invoquerMethode("send_obs",vWD_sSendParam));
							if (WDObjet.ErreurDetectee
.opEgal(true)) {
								WDAPIDialogue.erreur(("Failure during the call to the Web service"),new String[]{( WDAPIVM.erreurInfo()).getString()});
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
								return;
							}

							// A reply of "-1" is the authentication failure and stops the
							// submission.
							if (vWD_sGlobalSiteID.opEgal("-1")) {
								WDAPIDialogue.erreur(("Authentication error. Web service could not validate these credentials."));
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
								return;
							}

							// A reply of the form "-2|<detail>" means the insert failed. The
							// detail is saved to an SQL_Failed_ file, uploaded by FTP, deleted,
							// and the submission stops.
							if (WDAPIChaine.extraitChaine(vWD_sGlobalSiteID,1,new WDChaineU( "|" )).opEgal("-2")) {
								vWD_sFailedSQL.setValeur(((GWDPmast_android.vWD_gsTempDir.opPlus( new WDChaineOptionnelle( "/" ) ).opPlus("SQL_Failed_")).opPlus(GWDPmast_android.vWD_gnCurrentUserID).opPlus( "_" ) ).opPlus(GWDPmast_android.vWD_gsCurrentUserAccount).opPlus("_").opPlus(WDAPIDate.dateSys()).opPlus("_").opPlus(WDAPIDate.heureSys()).opPlus("_").opPlus("android.txt"));
								WDAPIFichier.fSauveTexte(vWD_sFailedSQL.getString(),WDAPIChaine.extraitChaine(vWD_sGlobalSiteID,2,new WDChaineU( "|" )));
								vWD_nResSend.setValeur(WDAPIFtp.ftpEnvoie(vWD_nConnection.getInt(),vWD_sFailedSQL.getString(),GWDPmast_android.vWD_gsFTPUploadDir.getString()));
								WDAPIDialogue.erreur(("Database error. Web service could not insert a location record."));
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
								WDAPIFichier.fSupprime(vWD_sFailedSQL.getString());
								return;
							}

							// Storing the returned ID takes the site out of the "sitesGlobalID =
							// 0" set for later runs. The observation loop below then reads it as
							// the site's global ID.
							WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitesglobalid")).setValeur(vWD_sGlobalSiteID);
							WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent(("sites")));
							vWD_nCurrProgBar.opInc();
							GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(vWD_nCurrProgBar);
							WDAPIVM.multitache(  -1  );
						}

					}

				} finally {
					if (vWD_p_4 != null) {
						vWD_p_4.finParcours();
					}

				}

				IWDParcours vWD_p_6 = null;
				try {
					// Sends each unsubmitted observation whose site has no "Other" species, using
					// the site's global ID from the loop above and the site's own coordinates.
					vWD_p_6 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("observation")), null, "obsSubmitted = 0", true);
					while (vWD_p_6.testParcours()) {
						IWDParcours vWD_p_7 = null;
						try {
							vWD_p_7 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("sites")), WDAPIHF.getRubriqueSansCasseNiAccent(("sitesid")),
							WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("sitesid")), 1, true);
							while (vWD_p_7.testParcours()) {
								vWD_sGlobalSiteID.setValeur(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitesglobalid")));
								WDAPITrace.trace(((( new WDChaineU( "obsid = " ).opPlus(WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("observationid"))) ).opPlus(" global siteID = ")) ).opPlus(vWD_sGlobalSiteID));
								vWD_rTempLat.setValeur(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitelatitude")));
								vWD_rTempLon.setValeur(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("sitelongitude")));
								// The site counts as "Other" when its text is longer than 1
								// character. Such observations are skipped and stay unsubmitted.
								vWD_bOther.setValeur(WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("siteotherspecies"))).opSup(1));
								IWDParcours vWD_p_8 = null;
								try {
									vWD_p_8 = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(("species")), WDAPIHF.getRubriqueSansCasseNiAccent(("speciesid")),
									WDAPIHF.getFichierSansCasseNiAccent(("sites")).getRubriqueSansCasseNiAccent(("speciesid")), 1, true);
									while (vWD_p_8.testParcours()) {
										vWD_nSpeciesGlobalID.setValeur(WDAPIHF.getFichierSansCasseNiAccent(("species")).getRubriqueSansCasseNiAccent(("spglobalid")));
									}

								} finally {
									if (vWD_p_8 != null) {
										vWD_p_8.finParcours();
									}

								}

							}

						} finally {
							if (vWD_p_7 != null) {
								vWD_p_7.finParcours();
							}

						}

						if (!vWD_bOther.getBoolean()) {
							WDObjet vWD_sDate=new WDChaineU();
							vWD_sDate.setValeur(WDAPIChaine.majuscule(WDAPIDate.dateVersChaine(WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obsdate")),
							("DD-MMM-YYYY"))));
							vWD_sDate.setValeur(WDAPIChaine.remplace(vWD_sDate,new WDChaineU( "." ),new WDChaineU( "" )));
							// The count is sent as one less than the stored value: an obscount of
							// 3 sends 2.
							vWD_nAmount.setValeur(WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obscount")).opMoins(1));
							if ((WDAPIVM.enModeEmulateurAndroid().getBoolean()|WDAPIVM.enModeSimulateurAndroid().getBoolean())) {
								vWD_sSendParam.setValeur((GWDPmast_android.vWD_gsCurrentUserName.opPlus("|")).opPlus("MD5_PASSWORD_HASH_PLACEHOLDER").opPlus("|"));
							} else {
								vWD_sSendParam.setValeur((GWDPmast_android.vWD_gsCurrentUserName.opPlus("|")).opPlus(GWDCPCOL_GlobalProcedures.EncodeMD5(GWDPmast_android.vWD_gsCurrentUserPassword.getString())).opPlus("|"));
							}

							// The request is nine "|"-separated fields: user name, password hash,
							// user ID, global site ID, latitude, longitude, amount, date and
							// species global ID.
							vWD_sSendParam.setValeur(vWD_sSendParam.opPlus(GWDPmast_android.vWD_gnCurrentUserID).opPlus("|").opPlus(vWD_sGlobalSiteID).opPlus("|").opPlus(vWD_rTempLat).opPlus("|").opPlus(vWD_rTempLon).opPlus("|").opPlus(vWD_nAmount).opPlus("|").opPlus(vWD_sDate).opPlus("|").opPlus(vWD_nSpeciesGlobalID));

							WDObjet vWD_sRet=new WDChaineU();
							vWD_sRet.setValeur(WDWSManager.getClientWS("submitObs","submitObs").invoquerMethode("send_obs",vWD_sSendParam));
							if (WDObjet.ErreurDetectee
.opEgal(true)) {
								WDAPIDialogue.erreur(("Failure during the call to the Web service"),new String[]{( WDAPIVM.erreurInfo()).getString()});
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
								return;
							}

							WDAPITrace.trace(vWD_sRet);
							if (vWD_sRet.opEgal("-1")) {
								WDAPIDialogue.erreur(("Authentication error. Web service could not validate these credentials"));
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
								return;
							}

							if (vWD_sRet.opEgal("-2")) {
								WDAPIDialogue.erreur(("Database error. Web service could not insert an observation record."));
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
								return;
							}

							// A successful reply is "<global observation ID>|<object ID>". Both
							// become part of the photo file names: "57|812" gives Obs_57_812_1.jpg
							// and Obs_57_812_2.jpg.
							vWD_sGlobalObsID.setValeur(WDAPIChaine.extraitChaine(vWD_sRet,1,new WDChaineU( "|" )));
							vWD_sObjectID.setValeur(WDAPIChaine.extraitChaine(vWD_sRet,2,new WDChaineU( "|" )));
							vWD_nCurrProgBar.opInc();
							GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(vWD_nCurrProgBar);
							WDAPIVM.multitache(  -1  );
							if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obsphoto1"))).opSup(1)) {
								vWD_sTmpPhoto1.setValeur((GWDPmast_android.vWD_gsTempDir.opPlus( new WDChaineOptionnelle( "/" ) ).opPlus("Obs_").opPlus(vWD_sGlobalObsID).opPlus("_" ).opPlus(vWD_sObjectID).opPlus("_").opPlus("1.jpg")));
								// Writes the photo memo to a temporary file so that it can be sent
								// with ftpEnvoie.
								WDAPIHF.hExtraitMemo(WDAPIHF.getFichierSansCasseNiAccent(("observation")),WDAPIHF.getRubriqueSansCasseNiAccent(("obsphoto1")),vWD_sTmpPhoto1.getString());
								if (WDObjet.ErreurDetectee
.getBoolean()) {
									WDAPIDialogue.erreur(("Error saving photo to a temporary file"),new String[]{( WDAPIVM.erreurInfo()).getString()});
									GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
									return;
								}

								vWD_nResSend.setValeur(WDAPIFtp.ftpEnvoie(vWD_nConnection.getInt(),vWD_sTmpPhoto1.getString(),GWDPmast_android.vWD_gsFTPUploadDir.getString()));
								if (WDObjet.ErreurDetectee
.opEgal(true)) {
									WDAPIDialogue.erreur((new WDChaineU( "Failure during the FTP put of photo 1 corresponding to objectid = " ).opPlus(vWD_sObjectID)).getString(),new String[]{( WDAPIVM.erreurInfo()).getString()});
									GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
									return;
								}

								vWD_nCurrProgBar.opInc();
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(vWD_nCurrProgBar);
								WDAPIVM.multitache(  -1  );
							}

							if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obsphoto2"))).opSup(1)) {
								vWD_sTmpPhoto2.setValeur((GWDPmast_android.vWD_gsTempDir.opPlus( new WDChaineOptionnelle( "/" ) ).opPlus("Obs_").opPlus(vWD_sGlobalObsID).opPlus("_" ).opPlus(vWD_sObjectID).opPlus("_").opPlus("2.jpg")));
								WDAPIHF.hExtraitMemo(WDAPIHF.getFichierSansCasseNiAccent(("observation")),WDAPIHF.getRubriqueSansCasseNiAccent(("obsphoto2")),vWD_sTmpPhoto2.getString());
								if (WDObjet.ErreurDetectee
.getBoolean()) {
									WDAPIDialogue.erreur(("Error saving photo to a temporary file"),new String[]{( WDAPIVM.erreurInfo()).getString()});
									GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
									return;
								}

								vWD_nResSend.setValeur(WDAPIFtp.ftpEnvoie(vWD_nConnection.getInt(),vWD_sTmpPhoto2.getString(),GWDPmast_android.vWD_gsFTPUploadDir.getString()));
								if (WDObjet.ErreurDetectee
.opEgal(true)) {
									WDAPIDialogue.erreur((new WDChaineU( "Failure during the FTP put of photo 2 corresponding to objectid = " ).opPlus(vWD_sObjectID)).getString(),new String[]{( WDAPIVM.erreurInfo()).getString()});
									GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
									return;
								}

								vWD_nCurrProgBar.opInc();
								GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(vWD_nCurrProgBar);
								WDAPIVM.multitache(  -1  );
							}

							// The observation is marked submitted only after the web call and its
							// photo uploads. This takes it out of the "obsSubmitted = 0" filter,
							// and an earlier return leaves it for the next run.
							WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obssubmitted")).setValeur(1);
							WDAPIHF.getFichierSansCasseNiAccent(("observation")).getRubriqueSansCasseNiAccent(("obsglobalid")).setValeur(vWD_sGlobalObsID);
							WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent(("observation")));
						}

					}

				} finally {
					if (vWD_p_6 != null) {
						vWD_p_6.finParcours();
					}

				}

				// Forces the bar to its maximum, so it ends full even when the step count did not
				// reach it exactly.
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.getBorneMax());
				WDAPIVM.multitache(  -1  );
				WDAPIFtp.ftpDeconnecte(vWD_nConnection.getInt());
				// Both photo counters are reset because every counted photo has now been sent.
				GWDPmast_android.vWD_gnCurrentObsPicturesTaken.setValeur(0);
				GWDPmast_android.vWD_gnTotalPicturesTaken.setValeur(0);
				WDAPIFenetre.titreSuivant(("Success"));
				WDAPIDialogue.info(("Successful Submission"));
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setVisible( false );
				GWDPmast_android.ms_Project.getWIN_Main().fWD_loadLoopObs(  );
			}

		} finally {
			finExecProcGlobale();
		}
	}

	/**
	 * Progress callback for ftpRecupere, given the total and transferred sizes. During the first
	 * startup it maps the transfer onto 10 to 90 of the main window's bar: 5 of 10 units gives 10
	 * + 5*80/10 = 50. Otherwise it makes sure the Settings window is open and maps the transfer
	 * onto 10 to 70 of that window's bar. It always returns true.
	 */
	public static WDObjet fWD_fTPDownload(  final WDObjet vWD_tTotalSize,  final WDObjet vWD_tTransferedSize)
	{
		initExecProcGlobale("FTPDownload");
		try {
			if (GWDPmast_android.vWD_gbFirstStartup.getBoolean()) {
				GWDPmast_android.ms_Project.getWIN_Main().mWD_SCProgressBar.mWD_CTL_PROGRESS.setValeur(new WDEntier( 10 ).opPlus(vWD_tTransferedSize.opMult(80).opDiv(vWD_tTotalSize)));
			} else {
				GWDPmast_android.ms_Project.mWD_WIN_Settings.verifierOuverte(  );
				GWDPmast_android.ms_Project.mWD_WIN_Settings.mWD_CTL_PROGRESS.setValeur(new WDEntier( 10 ).opPlus(vWD_tTransferedSize.opMult(60).opDiv(vWD_tTotalSize)));
			}

			WDAPIVM.multitache(  -1  );
			return new WDBooleen( true );
		} finally {
			finExecProcGlobale();
		}
	}

}
