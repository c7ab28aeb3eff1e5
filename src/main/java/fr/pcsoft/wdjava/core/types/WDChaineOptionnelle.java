/*
 * WL optional string, written [ "x" ] in WL; stored as an ordinary string whose copy stays
 * optional.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

// Chaîne optionnelle [ "x" ] : concaténée seulement si l'autre opérande ne se termine pas (ou ne commence pas) par elle
public class WDChaineOptionnelle extends WDChaine {
	public WDChaineOptionnelle(String valeur) {
		super(valeur);
	}

	@Override
	public WDObjet getClone() {
		// Rebuilt from the text so the clone keeps this subtype.
		return new WDChaineOptionnelle(valeur);
	}
}
