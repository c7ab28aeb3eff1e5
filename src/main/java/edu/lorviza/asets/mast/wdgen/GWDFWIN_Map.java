/*
 * Builds a full-screen window holding a single static text control that shows the title "Map", and
 * ties the window to an Android activity. initialiserObjet sets the window properties, then
 * initializes the title and registers it under "STC_Title". It reads mWD_STC_Title, so creerChamps
 * must already have created that control. The remaining overrides return fixed values that the
 * base window reads.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Window WIN_Map. Nothing in the app opens it. No code reads or calls a member of it, so it only shows its title.
 */
public class GWDFWIN_Map extends WDFenetre {
	/**
	 * The activity does not build its own window. It returns whatever instance the project object
	 * holds in mWD_WIN_Map.
	 */
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		final protected WDFenetre getFenetre() {
			return GWDPmast_android.ms_Project.mWD_WIN_Map;
		} // getFenetre
	} // class WDActiviteFenetre

	public GWDSTC_Title mWD_STC_Title;

	@Override
	protected void creerChamps() {
		this.mWD_STC_Title = new GWDSTC_Title();
	} // creerChamps

	class GWDSTC_Title extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Map.this.getWDFenetreThis());
			super.setNom("STC_Title");
			super.setType(3);
			super.setMasqueSaisie(new WDChaineU("0"));
			super.setLibelle("Map");
			// At x = 20 with a width of 320, the title leaves 20 on each side of the 360-wide
			// window (20 + 320 + 20 = 360).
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

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_Map");
		super.setType(1);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 615);
		super.setTitre("Map");
		super.setVisibleInitial(true);
		super.setPersistant(true);
		super.setGFI(true);
		activerEcoute();
		// The child is fully initialized before ajouter registers it and before the window's own
		// terminerInitialisation runs.
		this.mWD_STC_Title.initialiserObjet();
		super.ajouter("STC_Title", this.mWD_STC_Title);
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

} ///////////////// FIN class WIN_Map //////////////////
