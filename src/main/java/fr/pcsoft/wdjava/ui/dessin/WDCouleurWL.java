/*
 * Integer variable typed as a colour; getClone keeps that type by rebuilding a WDCouleurWL from
 * the stored value, cast to int.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier;

/** Variable couleur WL : entier 0x00BBGGRR (rouge + vert*256 + bleu*65536, voir WDAPIDessin.rvb). */
public class WDCouleurWL extends WDEntier {

	public WDCouleurWL() {
	}

	public WDCouleurWL(int couleur) {
		super(couleur);
	}

	@Override
	public WDObjet getClone() {
		return new WDCouleurWL((int) valeur);
	}
}
