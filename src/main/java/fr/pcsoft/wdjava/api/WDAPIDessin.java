/*
 * Builds WL drawing values: dChargeImage loads an image file into a WDImage and reports a failed
 * load through WDAPIVM, and rvb packs three colour components into one integer.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

// Fonctions WL de dessin : images et couleurs
public final class WDAPIDessin {
	private WDAPIDessin() {
	}

	/** Image du fichier ; image vide et ErreurDetectee si le fichier n'est pas une image lisible. */
	public static WDObjet dChargeImage(WDObjet chemin) {
		WDAPIVM.razErreur();
		WDImage image = new WDImage();
		if (!image.charger(chemin.getString())) {
			WDAPIVM.setErreur("Impossible de charger l'image " + chemin.getString());
		}
		return image;
	}

	/** Couleur WL : rouge + vert*256 + bleu*65536. */
	public static WDObjet rvb(int rouge, int vert, int bleu) {
		// Each component is masked to its low 8 bits before shifting, so 256 becomes 0; e.g.
		// rvb(255, 128, 0) gives 255 + 128*256 = 33023.
		return new WDEntier((rouge & 0xFF) + ((vert & 0xFF) << 8) + ((bleu & 0xFF) << 16));
	}
}
