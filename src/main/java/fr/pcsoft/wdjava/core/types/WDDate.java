/*
 * WL Date held as year, month and day numbers, which appear in WL as the string "AAAAMMJJ" or the
 * number AAAAMMJJ. The date 0/0/0 is the empty date, written "". Arithmetic turns the date into a
 * count of days since 1970-01-01 with toJours, moves that count, and turns it back with setJours,
 * so adding days crosses months, years and leap days correctly. Weekdays and day names go through
 * one shared GregorianCalendar, and the French setters (setAnnee, setMois, setJour) pull the day
 * back into the month while the English ones store raw values.
 */
package fr.pcsoft.wdjava.core.types;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

// Date WL : chaîne "AAAAMMJJ" ; une nouvelle date vaut la date du jour
public class WDDate extends WDObjet {
	// calendrier de travail partagé (thread principal)
	public static final Calendar calendar = new GregorianCalendar();

	/**
	 * Public and written directly by callers and by WDDateHeure; no range is enforced on them.
	 */
	public int year;
	public int month;
	public int day;

	public WDDate() {
		// Calendar months start at 0, hence the +1 to get WL's 1 to 12.
		Calendar c = new GregorianCalendar();
		setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	public WDDate(int annee, int mois, int jour) {
		setDate(annee, mois, jour);
	}

	public WDDate(String aaaammjj) {
		// Starts empty, then parses; a bad string makes setValeur raise a WL error.
		this(0, 0, 0);
		setValeur(aaaammjj);
	}

	public final void setDate(int annee, int mois, int jour) {
		year = annee;
		month = mois;
		day = jour;
	}

	/** Date vide (chaîne "") ? */
	public boolean isVide() {
		// Example: new WDDate("") has year, month and day all 0, so it is empty.
		return year == 0 && month == 0 && day == 0;
	}

	/** Date valide du calendrier grégorien ? */
	public boolean isValide() {
		// Any year is accepted; only the month and day are checked, with February depending on the
		// year.
		return month >= 1 && month <= 12 && day >= 1 && day <= getNbJoursMois(year, month);
	}

	public static int getNbJoursMois(int annee, int mois) {
		switch (mois) {
			case 2:
				// Leap years: 2024 and 2000 give 29, 1900 and 2023 give 28.
				return (annee % 4 == 0 && annee % 100 != 0) || annee % 400 == 0 ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}

	/** Ramène le jour dans le mois (un jour trop grand devient le dernier jour du mois). */
	public void computeFields(boolean borner) {
		// Only runs for a valid month. Example: 31 January 2023 after setMois(2) becomes 28
		// February, and 29 February 2024 after setAnnee(2023) becomes 28.
		if (borner && month >= 1 && month <= 12) {
			int max = getNbJoursMois(year, month);
			if (day > max)
				day = max;
			if (day < 1)
				day = 1;
		}
	}

	public void setAnnee(int annee) {
		year = annee;
		computeFields(true);
	}

	public void setMois(int mois) {
		month = mois;
		computeFields(true);
	}

	public void setJour(int jour) {
		day = jour;
		computeFields(true);
	}

	/** Jour de la semaine, 1 = lundi ... 7 = dimanche. */
	public int getJourSemaine() {
		// clear() removes the time and any old fields so that only year, month and day count.
		calendar.clear();
		calendar.set(year, month - 1, day);
		int j = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 to Saturday 7; Monday (2) becomes 1 and Sunday becomes 7.
		return j == Calendar.SUNDAY ? 7 : j - 1;
	}

	private int getJourSemaineCalendrier() {
		calendar.clear();
		calendar.set(year, month - 1, day);
		// Returns Calendar's own numbering because DateFormatSymbols weekday arrays are indexed by
		// those constants.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public String getLongDayString() {
		return DateFormatSymbols.getInstance().getWeekdays()[getJourSemaineCalendrier()];
	}

	public String getShortDayString() {
		return DateFormatSymbols.getInstance().getShortWeekdays()[getJourSemaineCalendrier()];
	}

	public String getDayName() {
		return getLongDayString();
	}

	public String getShortDayName() {
		return getShortDayString();
	}

	/**
	 * Unlike setAnnee, the English setters do not bound the day, so the date may end up invalid.
	 */
	public void setYear(int annee) {
		year = annee;
	}

	public void setMonth(int mois) {
		month = mois;
	}

	public void setDay(int jour) {
		day = jour;
	}

	public String getDayString() {
		return deuxChiffres(day);
	}

	public String getMonthString() {
		return deuxChiffres(month);
	}

	public String getYearString() {
		String s = String.valueOf(year);
		// Example: year 987 gives "0987".
		while (s.length() < 4)
			s = "0" + s;
		return s;
	}

	public String getDay() {
		return getDayString();
	}

	public String getMonth() {
		return getMonthString();
	}

	public String getYear() {
		return getYearString();
	}

	static String deuxChiffres(int n) {
		// Example: 5 gives "05"; negative values are not padded.
		return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
	}

	/** Nombre de jours depuis le 1er janvier 1970. */
	public long toJours() {
		return toJours(year, month, day);
	}

	static long toJours(int annee, int mois, int jour) {
		// algorithme des jours civils (calendrier grégorien proleptique)
		long y = mois <= 2 ? annee - 1 : annee;
		// Rounds down for negative years too, so each 400-year era of 146097 days starts at the
		// right place.
		long era = (y >= 0 ? y : y - 399) / 400;
		long yoe = y - era * 400;
		// Day of the year counted from March 1. Example: January 1 gives 306.
		long doy = (153 * (mois + (mois > 2 ? -3 : 9)) + 2) / 5 + jour - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		// 719468 is the day count of 1970-01-01 in this scheme. Example: 1970-01-01 gives 0 and
		// 2000-03-01 gives 11017.
		return era * 146097 + doe - 719468;
	}

	public void setJours(long jours) {
		// The inverse of toJours. Example: 0 gives 1970-01-01.
		long z = jours + 719468;
		long era = (z >= 0 ? z : z - 146096) / 146097;
		long doe = z - era * 146097;
		long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
		long y = yoe + era * 400;
		long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
		long mp = (5 * doy + 2) / 153;
		int d = (int) (doy - (153 * mp + 2) / 5 + 1);
		// Turns March-based months back: 10 becomes January, 11 February, 0 March.
		int m = (int) (mp < 10 ? mp + 3 : mp - 9);
		// January and February belong to the next calendar year.
		setDate((int) (m <= 2 ? y + 1 : y), m, d);
	}

	@Override
	public int getTypeWL() {
		return TYPE_DATE;
	}

	@Override
	public WDObjet getClone() {
		return new WDDate(year, month, day);
	}

	@Override
	public String getString() {
		if (isVide())
			return "";
		return getYearString() + getMonthString() + getDayString();
	}

	@Override
	public long getLong() {
		// Example: 2024-03-05 gives 20240305; the empty date gives 0.
		return isVide() ? 0 : year * 10000L + month * 100L + day;
	}

	@Override
	public double getDouble() {
		return getLong();
	}

	@Override
	public boolean getBoolean() {
		return !isVide();
	}

	@Override
	public void setValeur(WDObjet v) {
		WDObjet x = v.getValeur();
		// A WDDateHeure is also a WDDate, so only its date part is copied here.
		if (x instanceof WDDate) {
			WDDate d = (WDDate) x;
			setDate(d.year, d.month, d.day);
		}
		else
			setValeur(x.getString());
	}

	@Override
	public void setValeur(String v) {
		// Trimmed first; blank or null text gives the empty date.
		String s = v != null ? v.trim() : "";
		if (s.length() == 0) {
			setDate(0, 0, 0);
			return;
		}
		// Needs at least 8 numeric leading chars; the rest is ignored, so "20240305123000" keeps
		// only 2024-03-05.
		if (s.length() < 8 || parseNombreOuNull(s.substring(0, 8)) == null)
			WDErreurManager.raiseError("Date invalide : " + v);
		// The parts are stored as read; isValide is the check for a real calendar day.
		setDate(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(6, 8)));
	}

	@Override
	public void setValeur(long v) {
		// 0 means the empty date; otherwise the number is read as AAAAMMJJ.
		setValeur(v == 0 ? "" : String.valueOf(v));
	}

	@Override
	public void setValeur(double v) {
		// The cast truncates the fraction before the number is read as AAAAMMJJ.
		setValeur((long) v);
	}

	@Override
	public void setValeur(boolean v) {
		erreurAffectation();
	}

	/** Date + nombre : ajoute des jours. */
	@Override
	public WDObjet opPlus(WDObjet o) {
		WDObjet b = o.getValeur();
		// Works on a copy, so this date is unchanged. Example: 2024-02-28 + 2 gives 2024-03-01.
		if (b.isEntier() || b.isReel()) {
			WDDate r = (WDDate) getClone();
			r.setJours(toJours() + b.getLong());
			return r;
		}
		return super.opPlus(o);
	}

	/** Date - nombre : retire des jours ; date - date : nombre de jours. */
	@Override
	public WDObjet opMoins(WDObjet o) {
		WDObjet b = o.getValeur();
		if (b instanceof WDDate)
			return entier(toJours() - ((WDDate) b).toJours());
		// The number of days comes from the operand's getLong.
		if (b.isEntier() || b.isReel()) {
			WDDate r = (WDDate) getClone();
			r.setJours(toJours() - b.getLong());
			return r;
		}
		return super.opMoins(o);
	}
}
