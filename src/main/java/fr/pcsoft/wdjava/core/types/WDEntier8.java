/*
 * Widens the WL integer to 8 bytes by making ajuster the identity, so every inherited setter keeps
 * the full 64-bit value.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

// Entier sur 8 octets
public class WDEntier8 extends WDEntier {
	public WDEntier8() {
		super();
	}

	public WDEntier8(long valeur) {
		super();
		// Sets the field directly, so the full long is kept without passing through the 32-bit
		// constructor.
		this.valeur = valeur;
	}

	@Override
	protected long ajuster(long v) {
		return v;
	}

	@Override
	public int getTypeWL() {
		return TYPE_ENTIER_8;
	}

	@Override
	public WDObjet getClone() {
		return new WDEntier8(valeur);
	}
}
