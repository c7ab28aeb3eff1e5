/*
 * Read-only description of the launch screen: integer identifiers for the background image,
 * application name, version, logo and loading message, plus colours, the image display mode and an
 * optional gradient background.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

// Description de l'écran de lancement (implémentée par la classe WDSplashScreenGen générée)
public interface IWDSplashScreen {
	int getIdImageFond();

	int getModeAffichageImageFond();

	int getIdNomApplication();

	int getIdInfoVersion();

	int getIdLogo();

	boolean isAvecAnimationChargement();

	int getIdMessageChargement();

	int getCouleurLibelle();

	IWDDegrade getFondDegrade();

	int getCouleurFond();
}
