/*
 * Stores a 4-byte WL integer in a long field. Every write goes through ajuster, which wraps the
 * value to 32 bits, and subclasses change the width by overriding ajuster. Non-integer sources are
 * routed through the double setter and truncated.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

// Entier sur 4 octets
public class WDEntier extends WDObjet {
	protected long valeur;

	public WDEntier() {
		this(0);
	}

	public WDEntier(int valeur) {
		this.valeur = valeur;
	}

	public WDEntier(long valeur) {
		// Wraps to 32 bits: 4294967297L is stored as 1.
		this.valeur = ajuster(valeur);
	}

	// ajuste une valeur à la taille du type (4 octets)
	protected long ajuster(long v) {
		// The cast wraps rather than saturating: 2147483648 becomes -2147483648.
		return (int) v;
	}

	@Override
	public boolean isEntier() {
		return true;
	}

	@Override
	public int getTypeWL() {
		return TYPE_ENTIER;
	}

	@Override
	public WDObjet getClone() {
		return new WDEntier((int) valeur);
	}

	@Override
	public String getString() {
		return String.valueOf(valeur);
	}

	@Override
	public long getLong() {
		return valeur;
	}

	@Override
	public double getDouble() {
		return valeur;
	}

	@Override
	public boolean getBoolean() {
		return valeur != 0;
	}

	@Override
	public void setValeur(WDObjet v) {
		// Unwraps containers first; integers and booleans are copied exactly, and any other value
		// goes through its double form and is truncated.
		WDObjet x = v.getValeur();
		if (x.isEntier() || x.isBooleen())
			valeur = ajuster(x.getLong());
		else
			setValeur(x.getDouble());
	}

	@Override
	public void setValeur(String v) {
		setValeur(parseNombre(v));
	}

	@Override
	public void setValeur(long v) {
		valeur = ajuster(v);
	}

	// un réel affecté à un entier est tronqué
	@Override
	public void setValeur(double v) {
		// Truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
		valeur = ajuster((long) v);
	}

	@Override
	public void setValeur(boolean v) {
		valeur = v ? 1 : 0;
	}
}
