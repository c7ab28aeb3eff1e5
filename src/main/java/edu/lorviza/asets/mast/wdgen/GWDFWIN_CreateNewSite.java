/*
 * Builds a maximised window without a title bar, holding a fixed heading and three labels that
 * start empty, and points the shared GPS window selector at itself when it starts. creerChamps
 * constructs the four label objects. initialiserObjet then configures the window, initialises each
 * label and registers it under its name. init sets gnCurrentGPSWindow to 1 and then runs checkGPS.
 * All four labels share the setup in Libelle and differ only in name, initial text, vertical
 * position and altitude.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Window WIN_CreateNewSite: creating a site at the current GPS position (opened from WIN_Main). The GPS procedures of COL_GlobalProcedures write the GPS status, the position
 * and its accuracy into its labels while gnCurrentGPSWindow is 1.
 */
public class GWDFWIN_CreateNewSite extends WDFenetre {
	/**
	 * Activity wrapper: getFenetre always returns the one window object held in ms_Project, so
	 * every activity of this type shows that same instance.
	 */
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		final protected WDFenetre getFenetre() {
			return GWDPmast_android.ms_Project.mWD_WIN_CreateNewSite;
		} // getFenetre
	} // class WDActiviteFenetre

	/**
	 * Public so that code outside this class can reach the labels; each field stays null until
	 * creerChamps runs.
	 */
	public GWDSTC_Title mWD_STC_Title;
	public GWDSTC_GPSStatus mWD_STC_GPSStatus;
	public GWDSTC_LatLon mWD_STC_LatLon;
	public GWDSTC_AccuValue mWD_STC_AccuValue;

	@Override
	public void init() {
		super.init();
		// _ChangeGPSStatus and _GetPosition write into this window while gnCurrentGPSWindow is 1.
		GWDPmast_android.vWD_gnCurrentGPSWindow.setValeur(1);
		// Runs after the selector is set, so any label write it triggers lands in this window and
		// not in WIN_ExistingSite, which uses 2.
		GWDCPCOL_GlobalProcedures.fWD_checkGPS();
	} // init

	@Override
	protected void creerChamps() {
		// Only constructs the labels. initialiserObjet dereferences every field, so this has to
		// run before it.
		this.mWD_STC_Title = new GWDSTC_Title();
		this.mWD_STC_GPSStatus = new GWDSTC_GPSStatus();
		this.mWD_STC_LatLon = new GWDSTC_LatLon();
		this.mWD_STC_AccuValue = new GWDSTC_AccuValue();
	} // creerChamps

	// Label of the window, placed at (x, y) with the given size and text
	class Libelle extends WDLibelle {
		/**
		 * Held from construction until initialiserObjet applies them to the control.
		 */
		private final String nom;
		private final String texte;
		private final int x, y, altitude;

		Libelle(String nom, String texte, int x, int y, int altitude) {
			this.nom = nom;
			this.texte = texte;
			this.x = x;
			this.y = y;
			this.altitude = altitude;
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			// Binds the label to the enclosing window instance; this is why Libelle is an inner
			// class and not a static one.
			super.setFenetre(GWDFWIN_CreateNewSite.this.getWDFenetreThis());
			super.setNom(nom);
			super.setType(3);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle(texte);
			super.setPositionInitiale(x, y);
			// Every label gets a 320 by 28 box. At x = 20 it ends at 340, inside the 360-wide
			// window, and the rows at y 80, 120 and 160 leave a 12-pixel gap (80 + 28 = 108, then
			// 120).
			super.setTailleInitiale(320, 28);
			super.setPlan(0);
			super.setCadrageHorizontal(1);
			super.setCadrageVertical(0);
			super.setVisibleInitial(true);
			// The subclasses pass 1 to 4, so no two labels share an altitude.
			super.setAltitude(altitude);
			super.setStyleLibelle(1519683, -1, creerPolice_GEN("Cabin", -8.0,0), 3, 0, 8421504);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class Libelle

	class GWDSTC_Title extends Libelle {
		GWDSTC_Title() {
			// Only the heading has fixed text; the other three are created with an empty string
			// and get their text at run time.
			super("STC_Title", "New Site", 20, 12, 1);
		}
	} // class GWDSTC_Title

	class GWDSTC_GPSStatus extends Libelle {
		GWDSTC_GPSStatus() {
			super("STC_GPSStatus", "", 20, 80, 2);
		}
	} // class GWDSTC_GPSStatus

	class GWDSTC_LatLon extends Libelle {
		GWDSTC_LatLon() {
			super("STC_LatLon", "", 20, 120, 3);
		}
	} // class GWDSTC_LatLon

	class GWDSTC_AccuValue extends Libelle {
		GWDSTC_AccuValue() {
			super("STC_AccuValue", "", 20, 160, 4);
		}
	} // class GWDSTC_AccuValue

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_CreateNewSite");
		super.setType(1);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 615);
		super.setTitre("New Site");
		super.setVisibleInitial(true);
		super.setPersistant(true);
		super.setGFI(true);
		activerEcoute();
		// Each label is initialised before ajouter registers it, under the same name it gave
		// itself, so a lookup by name finds a control that is fully set up.
		this.mWD_STC_Title.initialiserObjet();
		super.ajouter("STC_Title", this.mWD_STC_Title);
		this.mWD_STC_GPSStatus.initialiserObjet();
		super.ajouter("STC_GPSStatus", this.mWD_STC_GPSStatus);
		this.mWD_STC_LatLon.initialiserObjet();
		super.ajouter("STC_LatLon", this.mWD_STC_LatLon);
		this.mWD_STC_AccuValue.initialiserObjet();
		super.ajouter("STC_AccuValue", this.mWD_STC_AccuValue);
		super.terminerInitialisation();
	} // initialiserObjet

	/**
	 * Fixed display options that the framework reads: maximised, no title bar, no automatic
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

} ///////////////// FIN class WIN_CreateNewSite //////////////////
