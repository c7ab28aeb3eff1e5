/*
 * WL DateTime: a WDDate whose inherited fields hold the date, with a WDHeure for the time, shown
 * as the date string followed by the time string. The date and time are set and copied together,
 * and a string is split after its eighth char. toLong and compare turn both parts into a count of
 * milliseconds, and the difference of two date-times gives a WDDuree.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import fr.pcsoft.wdjava.core.WDObjet;

// DateHeure WL : chaîne "AAAAMMJJHHMMSSCC" ; une nouvelle date-heure vaut l'instant courant.
// Les champs year/month/day (hérités) portent la partie date.
public class WDDateHeure extends WDDate {
	/**
	 * Owned by this object and never shared: constructors and clones always build a new WDHeure.
	 */
	private final WDHeure heure;

	public WDDateHeure() {
		// The base constructor used here does not read the clock, so the date and time below come
		// from the same Calendar instant.
		super(0, 0, 0);
		Calendar c = new GregorianCalendar();
		setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		heure = new WDHeure(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
	}

	public WDDateHeure(WDDate d, WDHeure h) {
		super(d.year, d.month, d.day);
		heure = new WDHeure(h.hour, h.minute, h.second, h.millisecond);
	}

	public WDDateHeure(String aaaammjjhhmmss) {
		// heure must be set before setValeur, because the overridden setValeur writes into it.
		super(0, 0, 0);
		heure = new WDHeure(0, 0, 0, 0);
		setValeur(aaaammjjhhmmss);
	}

	/** Copie de la partie date. */
	public WDDate getPartieDate() {
		// A new object, so changing it leaves this date-time as it is.
		return new WDDate(year, month, day);
	}

	/** Partie heure (l'objet lui-même, modifiable). */
	public WDHeure getPartieHeure() {
		// The live object, so changing it changes this date-time.
		return heure;
	}

	/** Millisecondes depuis le 1er janvier 1970, la date-heure étant lue dans le fuseau local. */
	public long toLong() {
		long ms = toJours() * 86400000L + heure.toMillisecondes();
		// Reads the local time as if it were UTC, then subtracts the zone's offset for that
		// instant to get a real epoch value.
		return ms - TimeZone.getDefault().getOffset(ms);
	}

	public boolean isValid() {
		return isValide() && heure.isValide();
	}

	/** Signe de this - autre. */
	public int compare(WDDateHeure autre) {
		// Compares local times without any zone offset. Example: two values on the same day differ
		// only by their time in milliseconds.
		long a = toJours() * 86400000L + heure.toMillisecondes();
		long b = autre.toJours() * 86400000L + autre.heure.toMillisecondes();
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/** Numéro du jour (jours depuis le 1er janvier 1970). */
	public int getDayNumber() {
		// The cast to int is exact for any date within about 5.8 million years of 1970.
		return (int) toJours();
	}

	/** Jour de la semaine, 1 = lundi ... 7 = dimanche. */
	public int getDayOfWeek() {
		return getJourSemaine();
	}

	@Override
	public int getTypeWL() {
		return TYPE_DATEHEURE;
	}

	@Override
	public WDObjet getClone() {
		// Passing this and heure lets the copying constructor build a new date and a new time.
		return new WDDateHeure(this, heure);
	}

	@Override
	public String getString() {
		// Empty means the date part is empty, whatever the time holds.
		if (isVide())
			return "";
		return super.getString() + heure.getString();
	}

	@Override
	public long getLong() {
		// The string of date and time digits fits in a long, for example 20240305 followed by the
		// time digits.
		return isVide() ? 0 : Long.parseLong(getString());
	}

	@Override
	public void setValeur(WDObjet v) {
		WDObjet x = v.getValeur();
		// Date-time to date-time copies both parts; a plain date resets the time to midnight.
		if (x instanceof WDDateHeure) {
			WDDateHeure dh = (WDDateHeure) x;
			setDate(dh.year, dh.month, dh.day);
			heure.setValeur(dh.heure);
		}
		else if (x instanceof WDDate) {
			WDDate d = (WDDate) x;
			setDate(d.year, d.month, d.day);
			heure.setHeure(0, 0, 0, 0);
		}
		else
			setValeur(x.getString());
	}

	@Override
	public void setValeur(String v) {
		String s = v != null ? v.trim() : "";
		// Example: "2024030512" gives the date 20240305 and the time text "12". A string shorter
		// than 8 chars goes whole to the date parser, which raises an error unless it is blank.
		super.setValeur(s.length() >= 8 ? s.substring(0, 8) : s);
		// With no time text, the time is set from "".
		heure.setValeur(s.length() > 8 ? s.substring(8) : "");
	}

	@Override
	public void setValeur(long v) {
		// 0 gives the empty date-time; other numbers are read as their digit string.
		setValeur(v == 0 ? "" : String.valueOf(v));
	}

	/** Différence de deux dates-heures : une durée ; date-heure +/- nombre (l'heure ne change pas) : voir WDDate. */
	@Override
	public WDObjet opMoins(WDObjet o) {
		WDObjet b = o.getValeur();
		// Both sides go through toLong, so their zone offsets are taken into account in the
		// difference.
		if (b instanceof WDDateHeure)
			return new WDDuree(toLong() - ((WDDateHeure) b).toLong());
		return super.opMoins(o);
	}
}
