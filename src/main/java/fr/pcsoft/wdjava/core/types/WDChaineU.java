/*
 * WL Unicode string: the same storage as WDChaine, but it reports TYPE_CHAINE_UNICODE and its
 * clones keep that type.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

// Chaîne Unicode (les String Java le sont toujours)
public class WDChaineU extends WDChaine {
	public WDChaineU() {
		super();
	}

	public WDChaineU(String valeur) {
		super(valeur);
	}

	@Override
	public int getTypeWL() {
		return TYPE_CHAINE_UNICODE;
	}

	@Override
	public WDObjet getClone() {
		return new WDChaineU(valeur);
	}
}
