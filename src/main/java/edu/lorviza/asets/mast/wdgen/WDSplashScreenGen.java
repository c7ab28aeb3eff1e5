/*
 * Supplies fixed splash screen settings through IWDSplashScreen: a background drawable, version
 * and loading-message strings, a loading animation, and constant label and background colors.
 */
package edu.lorviza.asets.mast.wdgen;

import edu.lorviza.asets.mast.R;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;

public class WDSplashScreenGen implements IWDSplashScreen
{
	public WDSplashScreenGen() {
		super();
	}

	public int getIdImageFond() {
		return R.drawable.s_p_l_a_s_c_r_e_e_n________3;
	}

	public int getModeAffichageImageFond() {
		return 2;
	}

	/**
	 * 0 is never a valid Android resource id, so no application name resource is supplied.
	 * getIdLogo returns 0 in the same way for the logo.
	 */
	public int getIdNomApplication() {
		return 0;
	}

	public int getIdInfoVersion() {
		return R.string.splashscreen_version;
	}

	public int getIdLogo() {
		return 0;
	}

	public boolean isAvecAnimationChargement() {
		return true;
	}

	public int getIdMessageChargement() {
		return R.string.splashscreen_message;
	}

	public int getCouleurLibelle() {
		return 6645093;
	}

	public fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade getFondDegrade() {
		return null;
	}

	public int getCouleurFond() {
		return 9947091;
	}

}
