/*
 * Static builders for WDCadre: the drawn variant keeps type, border color, fill color, radii and
 * thickness, and the image variant keeps only the image name and the fill color.
 */
package fr.pcsoft.wdjava.ui.cadre;

// Cadres des champs décrits par la génération
public final class WDCadreFactory {
	private WDCadreFactory() {
	}

	// Cadre dessiné : type de bordure, couleur de bordure, couleur d'ombre, couleur de fond, arrondis, épaisseur
	public static WDCadre creerCadre_GEN(int type, int couleurBordure, int couleurOmbre, int couleurFond, int rayonX,
			int rayonY, int epaisseur, int option) {
		return new WDCadre(type, couleurBordure, couleurFond, rayonX, rayonY, epaisseur, null);
	}

	// Cadre image (découpage en 9 et marges), couleur de fond
	public static WDCadre creerCadre_GEN(String image, int[] decoupage, int[] marges, int couleurFond, int mode,
			int option) {
		// A null image becomes "", the border color is -1 and the thickness 0, so WDCadre never
		// draws a border for these frames.
		return new WDCadre(0, -1, couleurFond, 0, 0, 0, image == null ? "" : image);
	}
}
