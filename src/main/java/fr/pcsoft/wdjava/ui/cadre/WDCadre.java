/*
 * Frame description built by WDCadreFactory with all fields final. creerFond turns it into a
 * Drawable: a loaded resource image when there is one, otherwise a GradientDrawable for the plain
 * fill and border colors, or null.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.display.DisplayUnits;

/**
 * Cadre d'un champ : bordure (type, couleur, épaisseur, arrondis) et couleur de fond, ou image de fond
 * découpée en 9. Les couleurs sont en BVR (WL) ; une couleur dont l'octet fort est non nul (-1...) vient du
 * thème et n'est pas appliquée.
 */
public class WDCadre {
	public static final int TYPE_SANS_BORDURE = 1;

	private final int type;
	private final int couleurBordure;
	private final int couleurFond;
	private final int rayonX;
	private final int rayonY;
	private final int epaisseur;
	private final String image;

	WDCadre(int type, int couleurBordure, int couleurFond, int rayonX, int rayonY, int epaisseur, String image) {
		this.type = type;
		this.couleurBordure = couleurBordure;
		this.couleurFond = couleurFond;
		this.rayonX = rayonX;
		this.rayonY = rayonY;
		this.epaisseur = epaisseur;
		this.image = image;
	}

	public int getCouleurFond() {
		return couleurFond;
	}

	// Fond à donner à la vue, null si le cadre n'a rien à dessiner
	public Drawable creerFond(Context context) {
		// A non-empty image name is tried first; if it cannot be loaded, the code falls back to
		// colors.
		if (image != null && image.length() > 0) {
			Drawable d = WDChamp.chargerImageRessource(context, image);
			if (d != null) {
				return d;
			}
		}
		boolean fond = WDChamp.isCouleurSimple(couleurFond);
		// A border needs a type other than TYPE_SANS_BORDURE, a null image (not merely empty), a
		// positive thickness and a plain color; image frames from the factory carry "", so they
		// never get a border.
		boolean bordure = type != TYPE_SANS_BORDURE && image == null && epaisseur > 0 && WDChamp.isCouleurSimple(couleurBordure);
		if (!fond && !bordure) {
			return null;
		}
		GradientDrawable d = new GradientDrawable();
		if (fond) {
			d.setColor(WDChamp.versCouleurAndroid(couleurFond));
		}
		if (bordure) {
			// Thickness and radius both go through DisplayUnits.toPixels with the same second
			// argument; the stroke is at least one pixel, and the larger of the two radii is used
			// for every corner.
			d.setStroke(Math.max(1, DisplayUnits.toPixels(epaisseur, 2)), WDChamp.versCouleurAndroid(couleurBordure));
			d.setCornerRadius(DisplayUnits.toPixels(Math.max(rayonX, rayonY), 2));
		}
		return d;
	}
}
