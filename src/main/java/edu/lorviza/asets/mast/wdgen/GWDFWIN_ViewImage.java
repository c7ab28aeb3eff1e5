/*
 * Displays one image across a full-screen window with no title bar. The path arrives as the
 * window's first parameter. declarerGlobale stores the path in vWD_sImagePath, and init then hands
 * it to the image control, which creerChamps created and initialiserObjet configured and added
 * under "IMG_Image". The field is shared state between the parameter step and init: the control
 * shows whatever the field holds when init runs. The Android activity reaches the window through
 * the instance held by the project object.
 */
package edu.lorviza.asets.mast.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

/**
 * Window WIN_ViewImage: shows the image whose path it is opened with. WIN_GuideDetail opens it
 * from a thumbnail, passing the path of the large ("_lg_") image.
 */
public class GWDFWIN_ViewImage extends WDFenetre {
	public static class WDActiviteFenetre extends WDActivite {
		@Override
		final protected WDFenetre getFenetre() {
			return GWDPmast_android.ms_Project.mWD_WIN_ViewImage;
		} // getFenetre
	} // class WDActiviteFenetre

	public GWDIMG_Image mWD_IMG_Image;
	// Parameter of the window: path of the image to show
	public WDObjet vWD_sImagePath = new WDChaineU();

	@Override
	public void declarerGlobale(WDObjet[] pWD_tabParam) {
		super.declarerGlobale(pWD_tabParam);
		// With no arguments it passes null to traiterParametre instead of reading past the end of
		// the array. Whatever traiterParametre returns replaces the string the field started with.
		vWD_sImagePath = WDParametre.traiterParametre(pWD_tabParam.length > 0 ? pWD_tabParam[0] : null, 1, false, 16);
	} // declarerGlobale

	@Override
	public void init() {
		super.init();
		// super.init runs first, then the control receives the path. If declarerGlobale never set
		// the field, the control gets the field's initial WDChaineU.
		this.mWD_IMG_Image.setValeur(vWD_sImagePath);
	} // init

	@Override
	protected void creerChamps() {
		this.mWD_IMG_Image = new GWDIMG_Image();
	} // creerChamps

	/**
	 * The class is inner so it can attach itself to the enclosing window through
	 * GWDFWIN_ViewImage.this.
	 */
	class GWDIMG_Image extends WDChampImage {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_ViewImage.this.getWDFenetreThis());
			super.setNom("IMG_Image");
			super.setType(8);
			super.setPositionInitiale(0, 0);
			// The control sits at 0,0 with the window's own 360 x 615 size, so it covers the whole
			// window.
			super.setTailleInitiale(360, 615);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setParamImage(6, 0,true,100);
			activerEcoute();
			super.terminerInitialisation();
		} // initialiserObjet
	} // class GWDIMG_Image

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_ViewImage");
		super.setType(1);
		super.setCouleurFond(0);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 615);
		super.setTitre("View Image");
		super.setVisibleInitial(true);
		super.setPersistant(true);
		super.setGFI(true);
		activerEcoute();
		// The image control is initialized before ajouter registers it and before the window's
		// terminerInitialisation, so the window finishes with a ready child.
		this.mWD_IMG_Image.initialiserObjet();
		super.ajouter("IMG_Image", this.mWD_IMG_Image);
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

} ///////////////// FIN class WIN_ViewImage //////////////////
