/*
 * Represents a time of day as four public int fields whose WL string and numeric form is HHMMSSCC.
 * Strings, longs and doubles all funnel into setValeur(String), which splits the digits. getString
 * rebuilds the digits and getLong parses them back, so 12:34:56.780 reads as 12345678. Fields are
 * not range-checked on write; isValide checks them on demand. periode only stores AM/PM text for
 * input masks and never changes the fields.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Calendar;
import java.util.GregorianCalendar;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

// Heure WL : chaîne "HHMMSSCC" (CC = centièmes) ; une nouvelle heure vaut l'heure courante
public class WDHeure extends WDObjet {
	public int hour;
	public int minute;
	public int second;
	public int millisecond;

	public WDHeure() {
		Calendar c = new GregorianCalendar();
		// Reads the current local time in the default time zone.
		setHeure(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
	}

	public WDHeure(int heure, int minute, int seconde, int milliseconde) {
		setHeure(heure, minute, seconde, milliseconde);
	}

	/** "HHMMSS", suivi éventuellement des centièmes (2 chiffres) ou des millièmes (3 chiffres). */
	public WDHeure(String hhmmss) {
		setValeur(hhmmss);
	}

	/**
	 * No range check here; callers use isValide afterwards.
	 */
	public final void setHeure(int heure, int minute, int seconde, int milliseconde) {
		this.hour = heure;
		this.minute = minute;
		this.second = seconde;
		this.millisecond = milliseconde;
	}

	// période AM/PM lue ou écrite par les masques de saisie ; "" en notation 24 h
	private String periode = "";

	public String getPeriod() {
		return periode;
	}

	public void setPeriod(String periode) {
		// Null is turned into "" so getPeriod never returns null.
		this.periode = periode != null ? periode : "";
	}

	public String getHours() {
		return getHourString();
	}

	public String getMinutes() {
		return getMinuteString();
	}

	public String getSeconds() {
		return getSecondString();
	}

	public String getMilliseconds() {
		return getMillisecondString();
	}

	public void setHours(int heure) {
		hour = heure;
	}

	public void setMinutes(int minute) {
		this.minute = minute;
	}

	public void setSeconds(int seconde) {
		second = seconde;
	}

	public void setMilliseconds(int milliseconde) {
		millisecond = milliseconde;
	}

	public boolean isValide() {
		// A time parsed from "2561" has minute 61 and fails here, because setValeur(String) does
		// not check ranges.
		return hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60 && millisecond >= 0 && millisecond < 1000;
	}

	public String getHourString() {
		return WDDate.deuxChiffres(hour);
	}

	public String getMinuteString() {
		return WDDate.deuxChiffres(minute);
	}

	public String getSecondString() {
		return WDDate.deuxChiffres(second);
	}

	public String getMillisecondString() {
		// Left-pads to three digits: 7 gives "007".
		String s = String.valueOf(millisecond);
		while (s.length() < 3)
			s = "0" + s;
		return s;
	}

	public String getCentiemeString() {
		// Hundredths are truncated: 789 ms gives "78".
		return WDDate.deuxChiffres(millisecond / 10);
	}

	/** Millisecondes depuis minuit. */
	public long toMillisecondes() {
		// For example 01:02:03.004 gives ((60+2)*60+3)*1000+4 = 3723004.
		return ((hour * 60L + minute) * 60L + second) * 1000L + millisecond;
	}

	@Override
	public int getTypeWL() {
		return TYPE_HEURE;
	}

	@Override
	public WDObjet getClone() {
		return new WDHeure(hour, minute, second, millisecond);
	}

	@Override
	public String getString() {
		// Millisecond precision is lost here: 12:34:56.789 gives "12345678".
		return getHourString() + getMinuteString() + getSecondString() + getCentiemeString();
	}

	@Override
	public long getLong() {
		// The eight-digit string always fits a long, so this is the numeric view of the string
		// form.
		return Long.parseLong(getString());
	}

	@Override
	public double getDouble() {
		return getLong();
	}

	@Override
	public void setValeur(WDObjet v) {
		// Copies the fields from a time or from the time part of a date-time; any other value is
		// reparsed from its string form.
		WDObjet x = v.getValeur();
		if (x instanceof WDHeure) {
			WDHeure h = (WDHeure) x;
			setHeure(h.hour, h.minute, h.second, h.millisecond);
		}
		else if (x instanceof WDDateHeure) {
			WDHeure h = ((WDDateHeure) x).getPartieHeure();
			setHeure(h.hour, h.minute, h.second, h.millisecond);
		}
		else
			setValeur(x.getString());
	}

	@Override
	public void setValeur(String v) {
		// Null or blank input resets to midnight instead of raising an error.
		String s = v != null ? v.trim() : "";
		if (s.length() == 0) {
			setHeure(0, 0, 0, 0);
			return;
		}
		// Requires at least HHMM, a numeric value, and no decimal point or minus sign.
		if (s.length() < 4 || parseNombreOuNull(s) == null || s.indexOf('.') >= 0 || s.indexOf('-') >= 0)
			WDErreurManager.raiseError("Heure invalide : " + v);
		int ms = 0;
		// Digits after position 6 are a fraction: one digit means tenths, two mean hundredths and
		// three mean milliseconds; longer fractions are cut to three digits. "12345678" gives 780
		// ms, "1234567" gives 700 ms and "123456789" gives 789 ms.
		if (s.length() > 6) {
			String f = s.substring(6);
			ms = Integer.parseInt(f.length() > 3 ? f.substring(0, 3) : f);
			if (f.length() == 1)
				ms *= 100;
			else if (f.length() == 2)
				ms *= 10;
		}
		// Seconds default to 0 when fewer than six digits are given, so "1234" is 12:34:00 and a
		// fifth digit alone is not read.
		setHeure(Integer.parseInt(s.substring(0, 2)), Integer.parseInt(s.substring(2, 4)),
				s.length() >= 6 ? Integer.parseInt(s.substring(4, 6)) : 0, ms);
	}

	@Override
	public void setValeur(long v) {
		// Left-pads to eight digits so the hour always has two: 9300000 becomes "09300000", which
		// is 09:30:00.000.
		String s = String.valueOf(v);
		while (s.length() < 8)
			s = "0" + s;
		setValeur(s);
	}

	@Override
	public void setValeur(double v) {
		// Truncates, then takes the same HHMMSSCC path as a long.
		setValeur((long) v);
	}

	@Override
	public void setValeur(boolean v) {
		erreurAffectation();
	}
}
