/*
 * Defines the settings window of the Android app. It has two switches that copy their state into
 * project-wide globals and save it with WDAPIPersist. It also has a Synchronize button that
 * rebuilds the local HF data from the server: species CSV and images over FTP, sites and
 * observations from two web services. A thin progress gauge under the top bar tracks the sync. The
 * framework builds the window by calling creerChamps to instantiate every control, then
 * initialiserObjet to configure and register them, then init when the window opens.
 * fWD_uploadImage is a separate helper that fetches one JPEG over HTTP and attaches it to the
 * observation record whose ID is encoded in the file name.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIHttp;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPITrace;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZip;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDCaseACocher;
import fr.pcsoft.wdjava.ui.champs.groupeoptions.WDInterrupteur;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ws.WDWSManager;

/**
 * The window object is reached through GWDPmast_android.ms_Project, as WDActiviteFenetre shows.
 * Its controls are inner classes, so each one can reach the window's other controls directly, as
 * the sync button does with mWD_CTL_PROGRESS.
 */
public class GWDFWIN_Settings extends WDFenetre
{
   /**
    * These fields stay null until creerChamps runs, and initialiserObjet dereferences every one of
    * them, so creerChamps must come first.
    */
   public GWDIMG_TopBar mWD_IMG_TopBar;
   public GWDSTC_Title mWD_STC_Title;
   public GWDCBOX_Confirm_Keep_Photos mWD_CBOX_Confirm_Keep_Photos;
   public GWDSTC_Clean mWD_STC_Clean;
   public GWDCBOX_Confirm_Saving mWD_CBOX_Confirm_Saving;
   public GWDSTC_accelerate mWD_STC_accelerate;
   public GWDBTN_Sync mWD_BTN_Sync;
   public GWDSTC_Data1 mWD_STC_Data1;
   public GWDCTL_PROGRESS mWD_CTL_PROGRESS;


   /**
    * Runs after super.init() has set the controls up. It puts the title text into STC_Title and
    * hides the gauge, which only the sync handler shows again.
    */
   @Override
   public void init()
   {
      super.init();
      mWD_STC_Title.setValeur("Settings");
      mWD_CTL_PROGRESS.setVisible(false);
   }

   @Override
   public void fermetureFenetre()
   {
      super.fermetureFenetre();
   }

   // Downloads the image into the temp directory and attaches it to the first free photo slot of the matching observation
   public void fWD_uploadImage(WDObjet vWD_sJPGname)
   {
      // Opens a local execution context for the procedure "UploadImage". The outer finally calls
      // finExecProcLocale, so the context is closed even when the HF traversal throws.
      initExecProcLocale("UploadImage");
      try
      {

         WDObjet vWD_ResCall = new WDBooleen();
         WDObjet vWD_FileID = new WDEntier();
         WDObjet vWD_nObsID = new WDEntier();
         // Turns the caller's argument into the local sFileName used both for the temp file path
         // and for the server path.
         WDObjet vWD_sFileName = WDParametre.traiterParametre(vWD_sJPGname, 1, false, 16);

          // Opens gsTempDir + sFileName and creates it when missing. A handle of -1 means the open
          // failed, and then no download is attempted, but the record attachment below still runs.
          vWD_FileID.setValeur(WDAPIFichier.fOuvre((GWDPmast_android.vWD_gsTempDir.opPlus(vWD_sFileName)).getString(), WDAPIFichier.FO_CREATION_SI_INEXISTANT));
                       if (vWD_FileID.opDiff(-1))
                        {
                          // Requests the image by appending the file name to the fixed images URL.
                          // HTTPRequete returns true when the request went through.
                          vWD_ResCall.setValeur(WDAPIHttp.HTTPRequete(new WDChaineU("http://www.fieldsurvey.example/0/webservice/android/images/").opPlus(vWD_sFileName).getString()));
                          if (vWD_ResCall.opEgal(true))
                          {
                               // Writes the whole HTTP result buffer to the open file, with its
                               // length computed from the same buffer. The file is closed on both
                               // outcomes of the request.
                               WDAPIFichier.fEcrit(vWD_FileID.getInt(), WDAPIHttp.HTTPDonneResultat(), WDAPIChaine.taille(WDAPIHttp.HTTPDonneResultat()).getInt());
                          }
                          WDAPIFichier.fFerme(vWD_FileID.getInt());
                        }

          // The observation ID is the second '_'-separated token of the file name. For example,
          // "obs_42_1.jpg" gives 42, which then filters the observation traversal.
          vWD_nObsID.setValeur(WDAPIChaine.extraitChaine(vWD_sFileName, 2, new WDChaineU("_")));
                    IWDParcours parcoursObservation = null;
          try
          {
            // Iterates over every observation record whose ObsGlobalID equals the parsed ID. Each
            // record found this way gets the image attached.
            parcoursObservation = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("observation"), null, new WDChaineU("ObsGlobalID = ").opPlus(vWD_nObsID).getString(), true);
            while (parcoursObservation.testParcours())
            {
                  {
                     // When obsphoto1 already holds more than one character, the image goes into
                     // obsphoto2; otherwise it goes into obsphoto1. A record with an empty
                     // obsphoto1 (length 0) therefore fills slot 1. A record where both are set
                     // has obsphoto2 replaced.
                     if (WDAPIChaine.taille(WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("obsphoto1")).opSup(1))
                     {
                       WDAPIHF.hAttacheMemo(WDAPIHF.getFichierSansCasseNiAccent("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("obsphoto2"), GWDPmast_android.vWD_gsTempDir.opPlus(vWD_sFileName).getString());
                     }
                     else
                     {
                       WDAPIHF.hAttacheMemo(WDAPIHF.getFichierSansCasseNiAccent("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("obsphoto1"), GWDPmast_android.vWD_gsTempDir.opPlus(vWD_sFileName).getString());
                     }
                     // Saves the current record with its new memo attachment before the traversal
                     // moves on.
                     WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("observation"));
                  }
            }
          }
          finally
          {
                        // The traversal is ended in finally so that its position on the
                        // observation file is released even if hAttacheMemo or hModifie throws.
                        if(parcoursObservation != null)
                        {
                           parcoursObservation.finParcours();
                        }
          }

      }
      finally
      {
         finExecProcLocale();
      }
   }

   /**
    * The window itself listens to no events; only BTN_Sync and the two switches register
    * listeners.
    */
   @Override
   public void activerEcoute()
   {
   }

   /**
    * Only instantiates the controls; their configuration happens later in initialiserObjet, which
    * needs these instances to exist.
    */
   @Override
   protected void creerChamps()
   {
      mWD_IMG_TopBar = new GWDIMG_TopBar();
      mWD_STC_Title = new GWDSTC_Title();
      mWD_CBOX_Confirm_Keep_Photos = new GWDCBOX_Confirm_Keep_Photos();
      mWD_STC_Clean = new GWDSTC_Clean();
      mWD_CBOX_Confirm_Saving = new GWDCBOX_Confirm_Saving();
      mWD_STC_accelerate = new GWDSTC_accelerate();
      mWD_BTN_Sync = new GWDBTN_Sync();
      mWD_STC_Data1 = new GWDSTC_Data1();
      mWD_CTL_PROGRESS = new GWDCTL_PROGRESS();
   }

   /**
    * Sets the window's own properties first, then initialises each control and registers it under
    * its name with ajouter. terminerInitialisation runs last, once all controls are attached.
    */
   @Override
   public void initialiserObjet()
   {
      super.setQuid(2516042037299739729L);
      super.setChecksum("612473073");
      super.setNom("WIN_Settings");
      super.setType(1);
      super.setMenuContextuelSysteme();
      super.setNote("", "");
      super.setCouleur(0);
      super.setCouleurFond(0xffffff);
      super.setPositionInitiale(0,0);
      super.setTailleInitiale(360,615);
      super.setTitre("");
      super.setTailleMin(-1,-1);
      super.setTailleMax(20000,20000);
      super.setVisibleInitial(true);
      super.setPersistant(true);
      super.setGFI(true);
      super.setAnimationFenetre(0);
      super.setImageFond("",4,0,1);
      super.setCouleurTexteAutomatique(0xf4000000);
      super.setCouleurBarreSysteme(0xff000001);
      // Called before the controls are initialised, so window-level listeners, of which there are
      // none, would be in place first.
      activerEcoute();
      mWD_IMG_TopBar.initialiserObjet();
      super.ajouter("IMG_TopBar",mWD_IMG_TopBar);
      mWD_STC_Title.initialiserObjet();
      super.ajouter("STC_Title",mWD_STC_Title);
      mWD_CBOX_Confirm_Keep_Photos.initialiserObjet();
      super.ajouter("CBOX_Confirm_Keep_Photos",mWD_CBOX_Confirm_Keep_Photos);
      mWD_STC_Clean.initialiserObjet();
      super.ajouter("STC_Clean",mWD_STC_Clean);
      mWD_CBOX_Confirm_Saving.initialiserObjet();
      super.ajouter("CBOX_Confirm_Saving",mWD_CBOX_Confirm_Saving);
      mWD_STC_accelerate.initialiserObjet();
      super.ajouter("STC_accelerate",mWD_STC_accelerate);
      mWD_BTN_Sync.initialiserObjet();
      super.ajouter("BTN_Sync",mWD_BTN_Sync);
      mWD_STC_Data1.initialiserObjet();
      super.ajouter("STC_Data1",mWD_STC_Data1);
      mWD_CTL_PROGRESS.initialiserObjet();
      super.ajouter("CTL_PROGRESS",mWD_CTL_PROGRESS);
      super.terminerInitialisation();
   }

   /**
    * These overrides return fixed presentation choices that the framework queries when it displays
    * the window: maximised, no title bar, and no automatic scroll bar.
    */
   @Override
   public int getModeActionBar()
   {
      return 0;
   }

   @Override
   public boolean isMaximisee()
   {
      return true;
   }

   @Override
   public boolean isAvecBarreDeTitre()
   {
      return false;
   }

   @Override
   public int getModeBarreSysteme()
   {
      return 1;
   }

   @Override
   public boolean isAvecAscenseurAuto()
   {
      return false;
   }

   @Override
   public boolean isThemeDark()
   {
      return false;
   }

   @Override
   public boolean isMasquageAutomatiqueActionBar()
   {
      return false;
   }

   @Override
   public String getNomGabarit()
   {
      return "170 ACTIVANDROID 4-HOLOLIGHT#WM";
   }

   /**
    * Android activity hosting this window. getFenetre hands back the single instance stored on the
    * project object, so the activity and the rest of the app share the same window and controls.
    */
   public static class WDActiviteFenetre extends WDActivite
   {
      @Override
      protected final WDFenetre getFenetre()
      {
         return GWDPmast_android.ms_Project.mWD_WIN_Settings;
      }
   }

   /**
    * Decorative top bar image. It registers no listeners and has no code beyond its configuration.
    */
   class GWDIMG_TopBar extends WDChampImage
   {

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         // Binds the control to the enclosing window instance. Every control here does this right
         // after super.initialiserObjet() and before its other setters.
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setQuid(2516042037299805265L);
         super.setChecksum("606032248");
         super.setNom("IMG_TopBar");
         super.setType(30001);
         super.setLibelle("");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setNavigable(false);
         super.setEtatInitial(0);
         super.setPositionInitiale(-5,-5);
         super.setTailleInitiale(376,55);
         super.setValeurInitiale("");
         super.setPlan(0);
         super.setTailleMin(0,0);
         super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         super.setVisibleInitial(true);
         super.setAltitude(1);
         super.setAncrageInitial(8, 1000, 1000, 1000, 1000);
         super.setTransparence(1);
         super.setParamImage(6,0,true,100);
         super.setSymetrie(0);
         super.setZoneClicage(true);
         super.setPCodeMultitouch(false);
         super.setChargementEnTacheDeFond(false);
         super.setOrientationExif(false);
         super.setParamAnimation(1,1,false, 300, true, false);
         super.setAnimationInitiale(false);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(false);
                           super.setStyleLibelle(0x173043, creerPolice_GEN("Droid Sans", -9.0, 0), -1, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(15, 0x173043, 0, 0xe9f3f6, 4, 4, 1, 1), 0, 0,0,0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Title label; it starts with an empty caption, and the window's init sets its value to
    * "Settings".
    */
   class GWDSTC_Title extends WDLibelle
   {

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setQuid(2516042037299870801L);
         super.setChecksum("606095504");
         super.setNom("STC_Title");
         super.setType(3);
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("");
         super.setNote("", "");
         super.setEtatInitial(0);
         super.setPositionInitiale(84,12);
         super.setTailleInitiale(197,28);
         super.setPlan(0);
         super.setCadrageHorizontal(1);
         super.setCadrageVertical(0);
         super.setTailleMin(0,0);
         super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         super.setVisibleInitial(true);
         super.setAltitude(2);
         super.setAncrageInitial(4, 1000, 1000, 500, 1000);
         super.setEllipse(0);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(true);
                           super.setStyleLibelle(0, -1, creerPolice_GEN("Cabin", -10.0, 1), 3, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1), 0, 0,0,0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Switch whose single option mirrors GWDPmast_android.vWD_gnKeepPhotosInGallery. It reads the
    * global when the window opens and writes the global plus a persisted parameter on every
    * change.
    */
   class GWDCBOX_Confirm_Keep_Photos extends WDInterrupteur
   {
      /**
       * The option is created when the switch is constructed, so it already exists when
       * initialiserSousObjets adds it.
       */
      public GWDCBOX_Confirm_Keep_Photos_Option_0 mWD_CBOX_Confirm_Keep_Photos_Option_0 = new GWDCBOX_Confirm_Keep_Photos_Option_0();

      /**
       * Adds the one checkbox option and then lays it out; positionnerOptions needs the option to
       * be added first.
       */
      @Override
      public void initialiserSousObjets()
      {
         super.initialiserSousObjets();
         super.ajouterOption(mWD_CBOX_Confirm_Keep_Photos_Option_0);
         positionnerOptions();
      }

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setRectCompPrincipal(0,0, 307, 42);
         super.setQuid(2516042243458938055L);
         super.setChecksum("606733510");
         super.setNom("CBOX_Confirm_Keep_Photos");
         super.setType(5);
         super.setLibelle("");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setNavigable(true);
         super.setEtatInitial(0);
         super.setPositionInitiale(28,232);
         super.setTailleInitiale(307,42);
         // The initial value "0" is only a starting value; init replaces it with the global's
         // current value.
         super.setValeurInitiale("0");
         super.setPlan(0);
         super.setTailleMin(0,0);
         super.setTailleMax(134217727,134217727);
         super.setVisibleInitial(true);
         super.setAltitude(3);
         super.setAncrageInitial(0, 1000, 1000, 1000, 1000);
         super.setNumTab(1);
         super.setLettreAppel(65535);
         // Framework persistence is off for this control. Its state is instead kept in the global
         // and saved by hand in modification() under its own key.
         super.setPersistant(false);
         super.setParamOptions(false,1,true, true, false);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(false);
                           super.setStyleLibelle(0, creerPolice_GEN("Droid Sans", -9.0, 0), -1, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1), 0, 0,0,0);
         super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1));
         super.setParamAnimationChamp(18, 19, 300);
         super.setParamAnimationChamp(19, 20, 300);
         super.setImageCoche("C:\\My Mobile Projects\\mast.android\\mast.android\\Templates\\WM\\170 ActivAndroid 4-HoloLight\\ActivAndroid 4-HoloLight_CBox.png?E12_A1A6A1A6A1A6A1A6A1A6A1A6_Radio", 6);
         activerEcoute();
         // Listeners are registered and the option added before terminerInitialisation closes the
         // control's setup.
         initialiserSousObjets();
         super.terminerInitialisation();
      }
      /**
       * Loads the checked state from the global, so the switch shows whatever was last saved or
       * set elsewhere in the app.
       */
      @Override
      public void init()
      {
         super.init();
         setValeur(GWDPmast_android.vWD_gnKeepPhotosInGallery);
      }
      /**
       * Copies the switch value into the global, then saves its string form under
       * "CONFIRM_DELETE_PHOTOS". The parameter key and the switch label differ, so code reading
       * this setting must use that key.
       */
      @Override
      public void modification()
      {
         super.modification();
         GWDPmast_android.vWD_gnKeepPhotosInGallery.setValeur(this);
         WDAPIPersist.sauveParametre("CONFIRM_DELETE_PHOTOS", GWDPmast_android.vWD_gnKeepPhotosInGallery.getString());
      }
      /**
       * Registers the change listener; without it the framework would not call modification() and
       * the setting would not be stored.
       */
      @Override
      public void activerEcoute()
      {
         super.activerEcouteurModification();
      }

      /**
       * The switch's only option; its caption is the text the user sees next to the checkbox.
       */
      class GWDCBOX_Confirm_Keep_Photos_Option_0 extends WDCaseACocher
      {
         @Override
         public void initialiserObjet()
         {
            super.initialiserObjet();
            super.setLibelle("Save photos in Gallery");
            super.setHauteurOption(0);
                                    super.setStyleLibelleOption(0x173043, GWDCBOX_Confirm_Keep_Photos.this.creerPolice_GEN("Cabin", -8.0, 0));
            super.terminerInitialisation();
         }
      }
   }

   /**
    * Section caption above the photo switch; static, no listeners.
    */
   class GWDSTC_Clean extends WDLibelle
   {

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setQuid(2516042243459134678L);
         super.setChecksum("606929221");
         super.setNom("STC_Clean");
         super.setType(3);
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("Keep Photos");
         super.setNote("", "");
         super.setEtatInitial(0);
         super.setPositionInitiale(39,195);
         super.setTailleInitiale(225,25);
         super.setPlan(0);
         super.setCadrageHorizontal(0);
         super.setCadrageVertical(0);
         super.setTailleMin(0,0);
         super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         super.setVisibleInitial(true);
         super.setAltitude(4);
         super.setAncrageInitial(0, 1000, 1000, 500, 1000);
         super.setEllipse(0);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(true);
                           super.setStyleLibelle(0x173043, -1, creerPolice_GEN("Cabin", -8.0, 1), 3, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1), 0, 0,0,0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Works the same way as the photo switch, but is bound to GWDPmast_android.vWD_gnConfirmSaving
    * and persisted under "CONFIRM_SAVING".
    */
   class GWDCBOX_Confirm_Saving extends WDInterrupteur
   {
      public GWDCBOX_Confirm_Saving_Option_0 mWD_CBOX_Confirm_Saving_Option_0 = new GWDCBOX_Confirm_Saving_Option_0();

      @Override
      public void initialiserSousObjets()
      {
         super.initialiserSousObjets();
         super.ajouterOption(mWD_CBOX_Confirm_Saving_Option_0);
         positionnerOptions();
      }

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setRectCompPrincipal(0,0, 261, 42);
         super.setQuid(2516042243459331286L);
         super.setChecksum("607126741");
         super.setNom("CBOX_Confirm_Saving");
         super.setType(5);
         super.setLibelle("");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setNavigable(true);
         super.setEtatInitial(0);
         super.setPositionInitiale(29,129);
         super.setTailleInitiale(261,42);
         super.setValeurInitiale("0");
         super.setPlan(0);
         super.setTailleMin(0,0);
         super.setTailleMax(134217727,134217727);
         super.setVisibleInitial(true);
         super.setAltitude(5);
         super.setAncrageInitial(0, 1000, 1000, 1000, 1000);
         super.setNumTab(2);
         super.setLettreAppel(65535);
         super.setPersistant(false);
         super.setParamOptions(false,1,true, true, false);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(false);
                           super.setStyleLibelle(0x173043, creerPolice_GEN("Cabin", -8.0, 0), -1, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1), 0, 0,0,0);
         super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1));
         super.setParamAnimationChamp(18, 19, 300);
         super.setParamAnimationChamp(19, 20, 300);
         super.setImageCoche("C:\\My Mobile Projects\\mast.android\\mast.android\\Templates\\WM\\170 ActivAndroid 4-HoloLight\\ActivAndroid 4-HoloLight_CBox.png?E12_A1A6A1A6A1A6A1A6A1A6A1A6_Radio", 6);
         activerEcoute();
         initialiserSousObjets();
         super.terminerInitialisation();
      }
      /**
       * Shows the stored confirm-saving choice when the window opens.
       */
      @Override
      public void init()
      {
         super.init();
         setValeur(GWDPmast_android.vWD_gnConfirmSaving);
      }
      /**
       * Every toggle updates the global at once and persists it. Code reading vWD_gnConfirmSaving
       * sees the new value without reloading parameters.
       */
      @Override
      public void modification()
      {
         super.modification();
         GWDPmast_android.vWD_gnConfirmSaving.setValeur(this);
         WDAPIPersist.sauveParametre("CONFIRM_SAVING", GWDPmast_android.vWD_gnConfirmSaving.getString());
      }
      /**
       * Without this listener, toggling would change only the display, not the global or the saved
       * parameter.
       */
      @Override
      public void activerEcoute()
      {
         super.activerEcouteurModification();
      }

      /**
       * Single option whose caption describes the confirm-saving behaviour.
       */
      class GWDCBOX_Confirm_Saving_Option_0 extends WDCaseACocher
      {
         @Override
         public void initialiserObjet()
         {
            super.initialiserObjet();
            super.setLibelle("Confirm before saving");
            super.setHauteurOption(0);
                                    super.setStyleLibelleOption(0x173043, GWDCBOX_Confirm_Saving.this.creerPolice_GEN("Cabin", -8.0, 0));
            super.terminerInitialisation();
         }
      }
   }

   /**
    * Section caption above the confirm-saving switch; static, no listeners.
    */
   class GWDSTC_accelerate extends WDLibelle
   {

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setQuid(2516042243459527910L);
         super.setChecksum("607322453");
         super.setNom("STC_accelerate");
         super.setType(3);
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("Accelerate workflow");
         super.setNote("", "");
         super.setEtatInitial(0);
         super.setPositionInitiale(40,92);
         super.setTailleInitiale(225,25);
         super.setPlan(0);
         super.setCadrageHorizontal(0);
         super.setCadrageVertical(0);
         super.setTailleMin(0,0);
         super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         super.setVisibleInitial(true);
         super.setAltitude(6);
         super.setAncrageInitial(0, 1000, 1000, 1000, 1000);
         super.setEllipse(0);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(true);
                           super.setStyleLibelle(0x173043, -1, creerPolice_GEN("Cabin", -8.0, 1), 3, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1), 0, 0,0,0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Button that replaces all local sites, observations and species with the server's data. Its
    * caption and state double as a status display while the sync runs.
    */
   class GWDBTN_Sync extends WDBouton
   {

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setQuid(2541217048331259069L);
         super.setChecksum("708299598");
         super.setNom("BTN_Sync");
         super.setType(4);
         super.setLibelle("Synchronize");
         super.setMenuContextuelSysteme();
         super.setNote("", "");
         super.setNavigable(true);
         super.setEtatInitial(0);
         super.setPositionInitiale(39,443);
         super.setTailleInitiale(294,48);
         super.setPlan(0);
         super.setImageEtat(1);
         super.setImageFondEtat(1);
         super.setTailleMin(0,0);
         super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         super.setVisibleInitial(true);
         super.setAltitude(7);
         super.setAncrageInitial(9, 1000, 1000, 500, 1000);
         super.setNumTab(3);
         super.setLettreAppel(65535);
         super.setTypeBouton(0);
         super.setTypeActionPredefinie(0);
         super.setBoutonOnOff(false);
         super.setTauxParallaxe(0,0);
         super.setLibelleVAlign(1);
         super.setLibelleHAlign(1);
         super.setPresenceLibelle(true);
         super.setImage("",0,2, 1, null, null, null);
                           super.setStyleLibelleRepos(0xffffff, creerPolice_GEN("Cabin", -8.0, 0), 0, 0x808080);
                           super.setStyleLibelleSurvol(0xffffff, creerPolice_GEN("Cabin", -8.0, 0), 0, 0x808080);
                           super.setStyleLibelleEnfonce(0xffffff, creerPolice_GEN("Cabin", -8.0, 0), 0, 0x808080);
         super.setCadreRepos(WDCadreFactory.creerCadre_GEN(27, 0x173043, 0, 0x173043, 10, 10, 1, 1));
         super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(27, 0x173043, 0, 0x173043, 10, 10, 1, 1));
         super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(27, 0x173043, 0, 0x173043, 10, 10, 1, 1));
         super.setImageFond9Images(new int[]{1 , 4 , 1 , 2 , 2 , 2 , 1 , 4 , 1},10,10,6,9);
         super.setImageFond("",1,0, 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      /**
       * Runs the whole sync in strict order: FTP species CSV, FTP images archive, sites web
       * service, observations web service, local file rebuild, species load, site import,
       * observation import, UI refresh. Each failure shows an error and stops the later steps.
       * Species are loaded before sites, and sites are imported before observations, because each
       * import looks up rows from the previous one.
       */
      @Override
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
         WDObjet vWD_sNSites = new WDChaineU();
         WDObjet vWD_sNObs = new WDChaineU();
         WDObjet vWD_nSiteGlobalID = new WDEntier();
         WDObjet vWD_nImgCount = new WDEntier();
         WDObjet vWD_ResOpenArchive = new WDEntier();
         WDObjet vWD_arrCountImgObs;
         WDObjet vWD_ResExtractAll = new WDEntier();
         WDObjet vWD_sResult = new WDChaineU();
         WDObjet vWD_nAmount = new WDEntier();
         WDObjet vWD_sSendParam = new WDChaineU();
         WDObjet vWD_cntConnection;
         WDObjet vWD_nGlobalSpeciesID = new WDEntier();
         WDObjet vWD_sDate;
         WDObjet vWD_sDir = new WDChaineU();
         WDObjet vWD_ResCreation = new WDEntier();

         // A current user ID of 0 or less is treated as not logged in, and nothing else runs.
         if (GWDPmast_android.vWD_gnCurrentUserID.opInfEgal(0))
         {
             WDAPIFenetre.titreSuivant("Alert");
             WDAPIDialogue.info("Please log in first to run this process.");
         }
         else
         {

             // Holds the image count of each imported observation, one entry appended per
             // observation record.
             vWD_arrCountImgObs = new WDTableauSimple(new int[]{0}, 8);
             vWD_sDir.setValeur(GWDPmast_android.vWD_gsResourcesDir.opPlus("Data"));
             WDAPIFenetre.titreSuivant("Alert");
             // The user must answer yes (return value 1) to a warning that local data will be
             // replaced; any other answer leaves everything untouched.
             if (WDAPIDialogue.ouiNon(new WDChaineU("This operation will delete all your locations and observations stored locally on the phone and replace them with the ones stored in the main database."), new String[]{"Please cancel if you still need to submit data.","If ready to proceed, click 'YES'."}).opEgal(1))
             {
                // Switches the button away from its initial state 0 and uses the caption as a
                // status line. Paths that stop the sync set state 0 and the caption "Synchronize"
                // back.
                setEtat(4);
                setLibelle("Connecting...");
                mWD_CTL_PROGRESS.setVisible(true);
                mWD_CTL_PROGRESS.setBorneMin(new WDEntier(0));
                mWD_CTL_PROGRESS.setBorneMax(new WDEntier(100));
                mWD_CTL_PROGRESS.setValeur(2);
                // Yields briefly so the new caption and gauge value are drawn before the blocking
                // FTP connect. The same call follows every progress update below.
                WDAPIVM.multitache(-1);
                try
                {
                   // The connection handle is stored in a project-wide global, and every later FTP
                   // call in this handler uses it.
                   GWDPmast_android.vWD_gnFTPConnection.setValeur(WDAPIFtp.ftpConnecte(GWDPmast_android.vWD_gsFTPServer.getString(), GWDPmast_android.vWD_gsFTPUser.getString(), GWDPmast_android.vWD_gsFTPPass.getString(), GWDPmast_android.vWD_gnFTPPort.getInt()));
                   // A handle of -1 means the connection failed. The button, caption and gauge are
                   // restored before returning.
                   if (GWDPmast_android.vWD_gnFTPConnection.opEgal(-1))
                   {
                       WDAPIFenetre.titreSuivant("Alert");
                       WDAPIDialogue.erreur("Unable to connect to the server.");
                       setEtat(0);
                       setLibelle("Synchronize");
                       mWD_CTL_PROGRESS.setVisible(false);
                       return;
                   }
                }
                catch (WDException e)
                {
                    WDAPIFenetre.titreSuivant("Alert");
                    WDAPIDialogue.erreur("Unable to connect to the server.");
                    setEtat(0);
                    setLibelle("Synchronize");
                    mWD_CTL_PROGRESS.setVisible(false);
                    return;
                }
                finally
                {
                    // Clears the framework's pending exception state in every case, so a
                    // connection error is not seen by later calls.
                    WDException.reset();
                }

                setLibelle("Downloading species...");
                mWD_CTL_PROGRESS.setValeur(5);
                WDAPIVM.multitache(-1);
                // Removes the previous species CSV at gsCSVFileFullPath before retrieving the new
                // one into that same path.
                WDAPIFichier.fSupprime(GWDPmast_android.vWD_gsCSVFileFullPath.getString());

                // Retrieves Resources/Data/<gsCSVFileName> from the FTP download directory. A
                // false result ends the sync after closing the FTP connection and restoring the
                // UI.
                if (WDAPIFtp.ftpRecupere(GWDPmast_android.vWD_gnFTPConnection.getInt(), GWDPmast_android.vWD_gsFTPDownloadDir.opPlus("Resources/Data/").opPlus(GWDPmast_android.vWD_gsCSVFileName).getString(), GWDPmast_android.vWD_gsCSVFileFullPath.getString()).opEgal(false))
                {
                    WDAPIDialogue.erreur(new WDChaineU("Error retrieving the species list. \r\n").opPlus(WDAPIVM.erreurInfo(1)).getString());
                    WDAPIFtp.ftpDeconnecte(GWDPmast_android.vWD_gnFTPConnection.getInt());
                    setEtat(0);
                    setLibelle(("Synchronize"));
                    mWD_CTL_PROGRESS.setVisible(false);
                }
                else
                {
                    setLibelle("Downloading images...");
                    mWD_CTL_PROGRESS.setValeur(10);
                    WDAPIVM.multitache(-1);
                    // Creates an empty Images.zip under gsExtractDir and closes it at once, so the
                    // target file exists before ftpRecupere writes into it. A handle of -1 means
                    // the file could not be created.
                    vWD_ResCreation.setValeur(WDAPIFichier.fCree(GWDPmast_android.vWD_gsExtractDir.opPlus("Images/Images.zip").getString()));
                    if (vWD_ResCreation.opEgal(-1))
                    {
                        WDAPIDialogue.erreur(new WDChaineU("Cannot create the Images file").opPlus(WDAPIVM.erreurInfo(19)).getString());
                        WDAPIFtp.ftpDeconnecte(GWDPmast_android.vWD_gnFTPConnection.getInt());
                    }
                    else
                    {
                       WDAPIFichier.fFerme(vWD_ResCreation.getInt());
                       // Downloads the image archive, passing "FTPDownload" as the procedure
                       // argument. Only a true result continues the sync; otherwise the else
                       // branch near the end reports the error.
                       if (WDAPIFtp.ftpRecupere(GWDPmast_android.vWD_gnFTPConnection.getInt(), GWDPmast_android.vWD_gsFTPDownloadDir.opPlus("resources/Images/Images.zip").getString(), GWDPmast_android.vWD_gsExtractDir.opPlus("Images/Images.zip").getString(), new WDChaineU("FTPDownload")).opEgal(true))
                       {
                          setLibelle("Unpacking images...");
                          mWD_CTL_PROGRESS.setValeur(75);
                          WDAPIVM.multitache(-1);
                          // Opens the archive under the name "ArchiveImg". Only a result of 0
                          // leads to extraction; other results are traced and the sync goes on
                          // without new images.
                          vWD_ResOpenArchive.setValeur(WDAPIZip.zipOuvre("ArchiveImg", GWDPmast_android.vWD_gsExtractDir.opPlus("Images/Images.zip").getString()));
                          if (vWD_ResOpenArchive.opEgal(0))
                          {
                             // Extracts every entry into gsExtractDir/Images and replaces existing
                             // files, so images already on the device are overwritten by the
                             // server copies.
                             vWD_ResExtractAll.setValeur(WDAPIZip.zipExtraitTout("ArchiveImg", GWDPmast_android.vWD_gsExtractDir.opPlus("Images"), WDAPIZip.ZIP_REMPLACE));
                             WDAPITrace.trace(new WDChaineU("ResExtractAll = ").opPlus(vWD_ResExtractAll));
                             WDAPIZip.zipFerme("ArchiveImg");
                          }
                          else
                          {
                              WDAPITrace.trace("Error opening images.zip");
                          }
                          // The archive is deleted whether or not it could be opened, so it does
                          // not stay in the extract folder.
                          WDAPIFichier.fSupprime(GWDPmast_android.vWD_gsExtractDir.opPlus("Images/Images.zip").getString());

                          // Both FTP downloads are done here, so the connection is closed before
                          // the web service steps, which do not use it.
                          WDAPIFtp.ftpDeconnecte(GWDPmast_android.vWD_gnFTPConnection.getInt());

                          setLibelle("Downloading locations...");
                          mWD_CTL_PROGRESS.setValeur(80);
                          WDAPIVM.multitache(-1);
                          // Builds the credential string "name|md5(password)|userID". For example,
                          // user ID 12 gives "user|<md5 hex>|12". The same string is sent to both
                          // web services.
                          vWD_sSendParam.setValeur(GWDPmast_android.vWD_gsCurrentUserName.opPlus("|").opPlus(GWDCPCOL_GlobalProcedures.EncodeMD5(GWDPmast_android.vWD_gsCurrentUserPassword.getString())).opPlus("|").opPlus(GWDPmast_android.vWD_gnCurrentUserID));
                          // The sites reply is one string; "-1" and "-2" are error codes, and any
                          // other value is the record payload parsed further down.
                          vWD_sNSites.setValeur(WDWSManager.getClientWS("ReceiveSites","ReceiveSites").invoquerMethode("rcv_sites", vWD_sSendParam));
                          // ErreurDetectee is checked right after the call, because a failed web
                          // service invocation is reported there and not as a return value.
                          if (WDObjet.ErreurDetectee.opEgal(true))
                          {
                              WDAPIDialogue.erreur("Failure during the call to the Web service",new String[]{WDAPIVM.erreurInfo().getString()});
                          }
                          else
                          {
                             if (vWD_sNSites.opEgal("-1"))
                             {
                                 WDAPIDialogue.erreur("Authentication error. Web service could not validate these credentials.");
                             }
                             else
                             {
                                if (vWD_sNSites.opEgal("-2"))
                                {
                                    WDAPIDialogue.erreur("Database error. Web service could not extract the location records.");
                                }
                                else
                                {
                                   // Fetches observations with the same credentials; the same
                                   // error codes and checks apply as for sites.
                                   setLibelle("Downloading observations...");
                                   mWD_CTL_PROGRESS.setValeur(85);
                                   WDAPIVM.multitache(-1);
                                   vWD_sNObs.setValeur(WDWSManager.getClientWS("ReceiveObs","ReceiveObs").invoquerMethode("rcv_obs", vWD_sSendParam));
                                   if (WDObjet.ErreurDetectee.opEgal(true))
                                   {
                                       WDAPIDialogue.erreur("Failure during the call to the Web service",new String[]{WDAPIVM.erreurInfo().getString()});
                                   }
                                   else
                                   {
                                      if (vWD_sNObs.opEgal("-1"))
                                      {
                                          WDAPIDialogue.erreur("Authentication error. Web service could not validate these credentials.");
                                      }
                                      else
                                      {
                                         if (vWD_sNObs.opEgal("-2"))
                                         {
                                             WDAPIDialogue.erreur("Database error. Web service could not extract the observations records.");
                                         }
                                         else
                                         {
                                            // From here the local data is destroyed and rebuilt.
                                            // Both web service replies are already in memory, so
                                            // nothing below needs the network.
                                            setLibelle("Replacing files...");
                                            mWD_CTL_PROGRESS.setValeur(90);
                                            WDAPIVM.multitache(-1);
                                            IWDParcours parcoursObservation = null;
                                            try
                                            {
                                              // Deletes every observation, then every site, then
                                              // every species record, one record at a time during
                                              // each traversal.
                                              parcoursObservation = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("observation"), null, true);
                                              while (parcoursObservation.testParcours())
                                              {

                                                WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("observation"));
                                              }
                                            }
                                            finally
                                            {
                                                if(parcoursObservation != null)
                                                {
                                                   parcoursObservation.finParcours();
                                                }
                                            }

                                            IWDParcours parcoursSites = null;
                                            try
                                            {
                                              parcoursSites = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("sites"), null, true);
                                              while (parcoursSites.testParcours())
                                              {

                                                WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("sites"));
                                              }
                                            }
                                            finally
                                            {
                                                if(parcoursSites != null)
                                                {
                                                   parcoursSites.finParcours();
                                                }
                                            }

                                            IWDParcours parcoursSpecies = null;
                                            try
                                            {
                                              parcoursSpecies = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("species"), null, true);
                                              while (parcoursSpecies.testParcours())
                                              {

                                                WDAPIHF.hSupprime(WDAPIHF.getFichierSansCasseNiAccent("species"));
                                              }
                                            }
                                            finally
                                            {
                                                if(parcoursSpecies != null)
                                                {
                                                   parcoursSpecies.finParcours();
                                                }
                                            }

                                            // Removes the HF index, memo and data files in the
                                            // data directory. Each extension is deleted in both
                                            // lower and upper case so that files of either case
                                            // are removed.
                                            WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus("*.ndx").getString());
                                            WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus("*.mmo").getString());
                                            WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus("*.fic").getString());
                                            WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus("*.NDX").getString());
                                            WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus("*.MMO").getString());
                                            WDAPIFichier.fSupprime((WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle("/"))).opPlus("*.FIC").getString());

                                            // Describes a new connection with provider "WinDevHF7"
                                            // whose source is the data directory just emptied.
                                            vWD_cntConnection = new WDHF_Connexion("cntConnection");
                                            vWD_cntConnection.setProvider("WinDevHF7");
                                            vWD_cntConnection.setSource(WDAPIFichier.fRepDonnees().getString());

                                            // Points every data file ("*") at the new connection.
                                            // On failure, the HF error text is shown and the UI
                                            // restored before returning.
                                            if (WDAPIHF.hChangeConnexion(new WDChaineU("*"), vWD_cntConnection).opEgal(false))
                                            {
                                                WDAPIDialogue.erreur(new WDChaineU("Unable to change the connection\r\n").opPlus(WDAPIHF.hErreurInfo(1070)).getString());
                                                mWD_CTL_PROGRESS.setVisible(false);
                                                setEtat(0);
                                                setLibelle("Synchronize");
                                                return;
                                            }

                                            // Recreates all data files that no longer exist on
                                            // disk. This must happen before any record is added
                                            // below.
                                            if (WDAPIHF.hCreationSiInexistant(new WDChaineU("*")).opEgal(false))
                                            {
                                                WDAPIDialogue.erreur("Unable to create the data files",new String[]{WDAPIHF.hErreurInfo(1070).getString()});
                                                mWD_CTL_PROGRESS.setVisible(false);
                                                setEtat(0);
                                                setLibelle("Synchronize");
                                                return;
                                            }

                                            // Refills the species file. The site import below
                                            // looks up species by spGlobalID, so this must run
                                            // first.
                                            GWDCPCOL_GlobalProcedures.fWD_loadSpecies();

                                            mWD_CTL_PROGRESS.setValeur(95);
                                            WDAPIVM.multitache(-1);

                                            // Web service results: records separated by '#', fields separated by '|'
                                            vWD_sResult.setValeur(WDAPIChaine.extraitChaine(vWD_sNSites, WDAPIChaine.PREMIER, new WDChaineU("#")));

                                            // Walks the '#'-separated site records with
                                            // PREMIER/SUIVANT until EOT. Fields within a record
                                            // are separated by '|'.
                                            while (vWD_sResult.opDiff(WDAPIChaine.EOT))
                                            {
                                                // Records of five characters or fewer are skipped;
                                                // for example, an empty token after a trailing '#'
                                                // has length 0 and adds nothing.
                                                if (WDAPIChaine.taille(vWD_sResult).opSup(5))
                                                {

                                                    // Fields 1 and 2 are the short name and global ID.
                                                    // Field 3 is the species global ID, resolved to the
                                                    // local speciesid by the lookup below.
                                                    WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("siteshortname").setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 1, new WDChaineU("|")));
                                                    WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("sitesglobalid").setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 2, new WDChaineU("|")));
                                                    vWD_nGlobalSpeciesID.setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 3, new WDChaineU("|")));
                                                    IWDParcours parcoursSiteSpecies = null;
                                                    try
                                                    {
                                                      // For each species with that spGlobalID, speciesid
                                                      // is copied into the site buffer; with several
                                                      // matches the last one wins. With none, this loop
                                                      // assigns nothing.
                                                      parcoursSiteSpecies = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("species"), null, new WDChaineU("spGlobalID = ").opPlus(vWD_nGlobalSpeciesID).getString(), true);
                                                      while (parcoursSiteSpecies.testParcours())
                                                      {

                                                        WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("speciesid").setValeur(WDAPIHF.getFichierSansCasseNiAccent("species").getRubriqueSansCasseNiAccent("speciesid"));
                                                      }
                                                    }
                                                    finally
                                                    {
                                                        if(parcoursSiteSpecies != null)
                                                        {
                                                           parcoursSiteSpecies.finParcours();
                                                        }
                                                    }

                                                    // Fields 4 to 7 give latitude, longitude,
                                                    // description and the deployment date. hAjoute then
                                                    // writes the assembled site record.
                                                    WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("sitelatitude").setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 4, new WDChaineU("|")));
                                                    WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("sitelongitude").setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 5, new WDChaineU("|")));
                                                    WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("sitedescription").setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 6, new WDChaineU("|")));
                                                    // The date is copied into a fresh string variable
                                                    // before being assigned to sitedatedeployed.
                                                    vWD_sDate = new WDChaineU();
                                                    vWD_sDate.setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 7, new WDChaineU("|")));
                                                    WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("sitedatedeployed").setValeur(vWD_sDate);
                                                    WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("sites"));
                                                }
                                                // Moves to the next '#' record of the same reply
                                                // string; SUIVANT continues from where the previous
                                                // extraction stopped.
                                                vWD_sResult.setValeur(WDAPIChaine.extraitChaine(vWD_sNSites, WDAPIChaine.SUIVANT, new WDChaineU("#")));
                                            }

                                            // Observations are parsed the same way. Field 1 is the
                                            // date, field 2 the global ID and field 3 the site
                                            // global ID.
                                            vWD_sResult.setValeur(WDAPIChaine.extraitChaine(vWD_sNObs, WDAPIChaine.PREMIER, new WDChaineU("#")));
                                            while (vWD_sResult.opDiff(WDAPIChaine.EOT))
                                            {
                                                if (WDAPIChaine.taille(vWD_sResult).opSup(5))
                                                {
                                                   WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("obsdate").setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 1, new WDChaineU("|")));
                                                   WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("obsglobalid").setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 2, new WDChaineU("|")));
                                                   vWD_nSiteGlobalID.setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 3, new WDChaineU("|")));
                                                   IWDParcours parcoursObservationSite = null;
                                                   try
                                                   {
                                                     // Resolves the site global ID to the local sitesid.
                                                     // The sites were just added, so the IDs they
                                                     // received in this run are found.
                                                     parcoursObservationSite = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("sites"), null, new WDChaineU("sitesGlobalID = ").opPlus(vWD_nSiteGlobalID).getString(), true);
                                                     while (parcoursObservationSite.testParcours())
                                                     {

                                                       WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("sitesid").setValeur(WDAPIHF.getFichierSansCasseNiAccent("sites").getRubriqueSansCasseNiAccent("sitesid"));
                                                     }
                                                   }
                                                   finally
                                                   {
                                                       if(parcoursObservationSite != null)
                                                       {
                                                          parcoursObservationSite.finParcours();
                                                       }
                                                   }

                                                   // Field 4 is the count, stored after adding one. For
                                                   // example, "3" from the server becomes obscount 4.
                                                   vWD_nAmount.setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 4, new WDChaineU("|")));
                                                   vWD_nAmount.opInc();
                                                   WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("obscount").setValeur(vWD_nAmount);
                                                   vWD_nImgCount.setValeur(WDAPIChaine.extraitChaine(vWD_sResult, 5, new WDChaineU("|")));
                                                   // Field 5, the image count, is appended to
                                                   // arrCountImgObs, one entry per observation in reply
                                                   // order.
                                                   WDAPICollection.ajoute(vWD_arrCountImgObs, vWD_nImgCount);
                                                   // Imported observations are marked as submitted (1),
                                                   // since they came from the main database.
                                                   WDAPIHF.getFichierSansCasseNiAccent("observation").getRubriqueSansCasseNiAccent("obssubmitted").setValeur(1);
                                                   WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("observation"));
                                                }
                                                vWD_sResult.setValeur(WDAPIChaine.extraitChaine(vWD_sNObs, WDAPIChaine.SUIVANT, new WDChaineU("#")));
                                            }

                                            // The gauge is filled to 100 before the completion
                                            // message. The button is restored before the follow-up
                                            // refreshes run.
                                            mWD_CTL_PROGRESS.setValeur(100);
                                            WDAPIVM.multitache(-1);
                                            WDAPIFenetre.titreSuivant("Alert");
                                            WDAPIDialogue.info("Database sync completed.");
                                            setEtat(0);
                                            setLibelle("Synchronize");

                                            // Recounts saved pictures, reloads thumbnails and
                                            // reloads the main window's site list, so the other
                                            // screens show the replaced data.
                                            GWDCPCOL_GlobalProcedures.fWD_totalPicturesSaved();
                                            GWDCPCOL_GlobalProcedures.fWD_loadThumbnails();
                                            GWDPmast_android.ms_Project.getWIN_Main().fWD_loadLoopSites();
                                            mWD_CTL_PROGRESS.setVisible(false);
                                         }
                                      }
                                   }
                                }
                             }
                          }
                       }
                       else
                       {
                          // Image download failed: the error is shown, the FTP connection closed
                          // and the gauge hidden, and the sync stops here.
                          WDAPIDialogue.erreur(new WDChaineU("Error retrieving the images. \r\n").opPlus(WDAPIVM.erreurInfo(19)).getString());
                          WDAPIFtp.ftpDeconnecte(GWDPmast_android.vWD_gnFTPConnection.getInt());
                          mWD_CTL_PROGRESS.setVisible(false);
                       }
                    }
                }
             }
         }
      }
      /**
       * Registers the click listener; without it clicSurBoutonGauche would never run.
       */
      @Override
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
   }

   /**
    * Thin progress gauge under the top bar. The window's init hides it, and only the sync handler
    * shows it and sets its value.
    */
   class GWDCTL_PROGRESS extends WDJauge
   {

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         // Its main area spans the full width and the same height as the control's size below.
         super.setRectCompPrincipal(0,0,360,3);
         super.setQuid(2549355225898794014L);
         super.setChecksum("1230827264");
         super.setNom("CTL_PROGRESS");
         super.setType(10);
         super.setLibelle("Progress bar");
         super.setNote("", "");
         super.setNavigable(false);
         super.setEtatInitial(0);
         super.setPositionInitiale(-1,46);
         super.setTailleInitiale(360,3);
         super.setPlan(0);
         super.setTailleMin(0,0);
         super.setTailleMax(134217727,134217727);
         super.setVisibleInitial(true);
         super.setAltitude(9);
         super.setAncrageInitial(8, 1000, 1000, 1000, 1000);
         super.setNumTab(-1);
         super.setParamJauge(0,100,100,false,false);
         super.setImage("C:\\My Mobile Projects\\mast.android\\mast.android\\progressbar.png",4,0, 1);
         super.setImageFond("",1,0, 1);
         super.setStyleJauge(0xff0000, 0xff, 0xff0000, -1, true);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(false);
                           super.setStyleLibelle(0xf4000000, creerPolice_GEN("MS Shell Dlg", -11.0, 0), -1, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xf1000000, 0xf3000000, -1, 4, 4, 1, 1), 0, 0,0,0);
         super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, 0xf1000000, 0xf3000000, -1, 4, 4, 1, 1));
         super.setParamAnimationChamp(21, 1202, 300);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }

   /**
    * Static caption above the Synchronize button; no listeners.
    */
   class GWDSTC_Data1 extends WDLibelle
   {

      @Override
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre(GWDFWIN_Settings.this.getWDFenetreThis());
         super.setQuid(2541217048331390157L);
         super.setChecksum("708430230");
         super.setNom("STC_Data1");
         super.setType(3);
         super.setTypeSaisie(0);
         super.setMasqueSaisie(new WDChaineU("0"));
         super.setLibelle("Reload from Database");
         super.setNote("", "");
         super.setEtatInitial(0);
         super.setPositionInitiale(39,405);
         super.setTailleInitiale(285,25);
         super.setPlan(0);
         super.setCadrageHorizontal(0);
         super.setCadrageVertical(0);
         super.setTailleMin(0,0);
         super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
         super.setVisibleInitial(true);
         super.setAltitude(8);
         super.setAncrageInitial(1, 1000, 1000, 1000, 1000);
         super.setEllipse(0);
         super.setTauxParallaxe(0,0);
         super.setPresenceLibelle(true);
                           super.setStyleLibelle(0x173043, -1, creerPolice_GEN("Cabin", -8.0, 1), 3, 0, 0x808080);
         super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0xdddddd, 0x5d5d5d, -1, 4, 4, 1, 1), 0, 0,0,0);
         activerEcoute();
         super.terminerInitialisation();
      }
      @Override
      public void activerEcoute()
      {
      }
   }


}
