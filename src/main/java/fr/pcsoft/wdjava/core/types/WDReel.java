/*
 * Holds a WL real as a double. Every assignment converts to double, and the string form comes from
 * toString, which gives the shortest decimal without an exponent or trailing zeros.
 */
package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.WDObjet;

public class WDReel extends WDObjet {
	protected double valeur;

	public WDReel() {
		this(0);
	}

	public WDReel(double valeur) {
		this.valeur = valeur;
	}

	/** Forme décimale la plus courte, sans zéros inutiles ("0.5", "3"). */
	public static String toString(double d) {
		// BigDecimal cannot parse "NaN" or "Infinity", so these are handled before it.
		if (Double.isNaN(d) || Double.isInfinite(d))
			return String.valueOf(d);
		// Also catches -0.0, since -0.0 == 0 is true.
		if (d == 0)
			return "0";
		// Double.toString gives the shortest round-tripping digits, and toPlainString removes the
		// exponent: 1.0E10 gives "10000000000" and 2.50 gives "2.5".
		String s = new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
		return s;
	}

	@Override
	public boolean isReel() {
		return true;
	}

	@Override
	public int getTypeWL() {
		return TYPE_REEL;
	}

	@Override
	public WDObjet getClone() {
		return new WDReel(valeur);
	}

	@Override
	public String getString() {
		return toString(valeur);
	}

	@Override
	public long getLong() {
		// Truncates toward zero: -2.7 gives -2.
		return (long) valeur;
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
		valeur = v.getDouble();
	}

	@Override
	public void setValeur(String v) {
		valeur = parseNombre(v);
	}

	@Override
	public void setValeur(long v) {
		valeur = v;
	}

	@Override
	public void setValeur(double v) {
		valeur = v;
	}

	@Override
	public void setValeur(boolean v) {
		valeur = v ? 1 : 0;
	}
}
