/*
 * Holds a signed duration as one millisecond count and shows it both as day, hour, minute, second
 * and millisecond components and as a plain integer. Every component getter divides and takes a
 * remainder of ms, so each component has the same sign as the whole duration. Assignments from
 * objects, strings and numbers overwrite ms directly, and booleans are refused.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

// Durée en millisecondes ; les composantes portent le signe de la durée
public class WDDuree extends WDObjet {
	protected long ms;

	public WDDuree() {
		this(0);
	}

	public WDDuree(long millisecondes) {
		ms = millisecondes;
	}

	/** Durée de jours, heures, minutes, secondes et millisecondes, de signe donné (-1 ou 1). */
	public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe) {
		// Arithmetic is done in long so large day counts don't overflow int; for example 1 day, 2
		// h, 3 min, 4 s, 5 ms gives ((26*60+3)*60+4)*1000+5 = 93784005.
		ms = (((jours * 24L + heures) * 60L + minutes) * 60L + secondes) * 1000L + millisecondes;
		// The sign is applied after the sum, so the components are expected to be non-negative; a
		// signe of 0 counts as positive.
		if (signe < 0)
			ms = -ms;
	}

	/** Fraction de seconde, en millisecondes. */
	public int getFraction() {
		return getMilliseconds();
	}

	public boolean isNegative() {
		return ms < 0;
	}

	/** Durée totale en millisecondes. */
	public long getDuree() {
		return ms;
	}

	public int getDays() {
		// Java division truncates toward zero, so for ms = -93784005 this gives -1 and getHours
		// gives -2, not positive values.
		return (int) (ms / 86400000L);
	}

	public int getHours() {
		return (int) (ms / 3600000L % 24);
	}

	public int getMinutes() {
		return (int) (ms / 60000L % 60);
	}

	public int getSeconds() {
		return (int) (ms / 1000L % 60);
	}

	public int getMilliseconds() {
		// The remainder keeps the sign of ms: -93784005 gives -5.
		return (int) (ms % 1000);
	}

	@Override
	public int getTypeWL() {
		return TYPE_DUREE;
	}

	@Override
	public WDObjet getClone() {
		return new WDDuree(ms);
	}

	@Override
	public boolean isNumerique() {
		return true;
	}

	@Override
	public boolean isEntier() {
		return true;
	}

	/** Nombre de millisecondes. */
	@Override
	public String getString() {
		return String.valueOf(ms);
	}

	@Override
	public long getLong() {
		return ms;
	}

	@Override
	public double getDouble() {
		return ms;
	}

	@Override
	public boolean getBoolean() {
		return ms != 0;
	}

	@Override
	public void setValeur(WDObjet v) {
		// Takes the other object's integer conversion as a millisecond count.
		ms = v.getLong();
	}

	@Override
	public void setValeur(String v) {
		// The parsed number is truncated toward zero: "1500.9" gives 1500 ms.
		ms = (long) parseNombre(v);
	}

	@Override
	public void setValeur(long v) {
		ms = v;
	}

	@Override
	public void setValeur(double v) {
		ms = (long) v;
	}

	@Override
	public void setValeur(boolean v) {
		erreurAffectation();
	}
}
