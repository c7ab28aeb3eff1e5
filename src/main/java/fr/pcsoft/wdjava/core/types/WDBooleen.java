/*
 * WL boolean. It shows itself as "1" or "0" and as the numbers 1 or 0; numbers convert to true
 * when nonzero, and text goes through parseBooleen.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

public class WDBooleen extends WDObjet {
	protected boolean valeur;

	/**
	 * A new boolean starts as false.
	 */
	public WDBooleen() {
		this(false);
	}

	public WDBooleen(boolean valeur) {
		this.valeur = valeur;
	}

	@Override
	public boolean isBooleen() {
		return true;
	}

	@Override
	public int getTypeWL() {
		return TYPE_BOOLEEN;
	}

	@Override
	public WDObjet getClone() {
		return new WDBooleen(valeur);
	}

	// convention WL : Vrai s'écrit "1", Faux "0"
	@Override
	public String getString() {
		return valeur ? "1" : "0";
	}

	@Override
	public long getLong() {
		return valeur ? 1 : 0;
	}

	@Override
	public double getDouble() {
		return valeur ? 1 : 0;
	}

	@Override
	public boolean getBoolean() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet v) {
		// Takes the truth value of any WL object through its getBoolean.
		valeur = v.getBoolean();
	}

	@Override
	public void setValeur(String v) {
		valeur = parseBooleen(v);
	}

	@Override
	public void setValeur(long v) {
		// Any nonzero value is true, for example -2 gives true and 0 gives false.
		valeur = v != 0;
	}

	@Override
	public void setValeur(double v) {
		// 0.0 and -0.0 give false, while NaN gives true because NaN != 0 holds.
		valeur = v != 0;
	}

	@Override
	public void setValeur(boolean v) {
		valeur = v;
	}
}
