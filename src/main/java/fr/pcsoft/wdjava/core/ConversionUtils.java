/*
 * Converts between text and the runtime's values: numbers padded or leniently parsed, Latin-1
 * bytes, file and Android resource names, WL fixed-width dates and times, and XML Schema dates for
 * SOAP. Number parsing falls back on WDObjet.parseNombre, so malformed input usually yields the
 * value of its numeric prefix, or 0, rather than an exception. The XML parsers write into the
 * WDDate, WDHeure or WDDateHeure they receive and return that same object. parseDateHeure passes
 * its WDDateHeure to parseDate as the date and fills its time part, then shifts both to the
 * default time zone when a zone is given. Invalid formats are reported through
 * WDErreurManager.raiseError.
 */
package fr.pcsoft.wdjava.core;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;

/**
 * Conversions texte des valeurs : nombres, dates WL ("AAAAMMJJ", "HHMMSSCC", "AAAAMMJJHHMMSSCC"),
 * dates XML Schema (SOAP), noms de fichiers et de ressources.
 */
public final class ConversionUtils {
	private ConversionUtils() {
	}

	// ---------------------------------------------------------------- nombres

	/** Nombre complété de zéros à gauche jusqu'à la largeur donnée ("-" devant pour un négatif). */
	public static String formatNumber(long n, int largeur) {
		// The width counts digits only and the sign is added on top, so formatNumber(-7, 3) gives
		// "-007". A number already wider than largeur is never truncated.
		String s = String.valueOf(Math.abs(n));
		StringBuilder sb = new StringBuilder();
		if (n < 0)
			sb.append('-');
		for (int i = s.length(); i < largeur; i++)
			sb.append('0');
		return sb.append(s).toString();
	}

	public static int toInt(String s) {
		return (int) toLong(s);
	}

	public static long toLong(String s) {
		if (s == null)
			return 0;
		try {
			return Long.parseLong(s.trim());
		}
		catch (NumberFormatException e) {
			// When the text is not a plain integer, its leading numeric part is used and
			// truncated, so "12abc" gives 12 and "3.9" gives 3.
			return (long) WDObjet.parseNombre(s);
		}
	}

	/** Nombre d'occurrences XML Schema ; -1 quand ce n'est pas un nombre ("unbounded"). */
	public static int parseCode(String s) {
		Double d = WDObjet.parseNombreOuNull(s);
		// Fractional counts are truncated: "2.7" gives 2.
		return d != null ? d.intValue() : -1;
	}

	public static double parseDouble(String s) {
		String t = s != null ? s.trim() : "";
		// The XML Schema special values are tested first because parseNombre finds no digits in
		// them and would return 0.
		if (t.equals("INF"))
			return Double.POSITIVE_INFINITY;
		if (t.equals("-INF"))
			return Double.NEGATIVE_INFINITY;
		if (t.equals("NaN"))
			return Double.NaN;
		return WDObjet.parseNombre(t);
	}

	public static boolean parseBoolean(String s) {
		return WDObjet.parseBooleen(s);
	}

	/** Indice affiché à l'utilisateur (à partir de 1) d'un indice Java (à partir de 0). */
	public static int displayIndex(int index) {
		return index + 1;
	}

	/** Texte d'un code d'opération sans libellé connu. */
	public static String forCode(int code) {
		return String.valueOf(code);
	}

	// ---------------------------------------------------------------- texte / octets

	public static byte[] fromText(String s) {
		try {
			// Latin-1 maps each char below 256 to exactly one byte, so toText gives the same text
			// back. A null text gives an empty array.
			return (s != null ? s : "").getBytes("ISO-8859-1");
		}
		catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	public static byte[] toBytes(String s) {
		return fromText(s);
	}

	public static String toText(byte[] b) {
		try {
			return new String(b, "ISO-8859-1");
		}
		catch (UnsupportedEncodingException e) {
			return new String(b);
		}
	}

	// Le format de chiffrement des mots de passe des fichiers de connexion n'est pas connu : non géré
	public static String applyKey(String valeur, String cle) {
		WDErreurManager.raiseError("Mot de passe chiffré non géré");
		return valeur;
	}

	public static String decryptPassword(String valeur) {
		WDErreurManager.raiseError("Mot de passe chiffré non géré");
		return valeur;
	}

	// ---------------------------------------------------------------- fichiers, ressources

	/** Retire l'extension ; avec sansChemin, retire aussi le répertoire. */
	public static String stripExtension(String nom, boolean sansChemin) {
		if (nom == null)
			return "";
		// Both separators are accepted. A dot placed before the last separator, as in
		// "v1.2/readme", is not an extension, so such a name is kept whole.
		int sep = Math.max(nom.lastIndexOf('/'), nom.lastIndexOf('\\'));
		int point = nom.lastIndexOf('.');
		String r = point > sep ? nom.substring(0, point) : nom;
		// sep is still a valid index in r, because r only loses the characters from point onward
		// and point lies beyond sep.
		return sansChemin && sep >= 0 ? r.substring(sep + 1) : r;
	}

	/** Remplace les caractères interdits dans un nom de fichier par '_'. */
	public static String normalizeFileName(String nom) {
		StringBuilder sb = new StringBuilder(nom.length());
		for (int i = 0; i < nom.length(); i++) {
			char c = nom.charAt(i);
			// Control characters below the space are replaced as well.
			sb.append("\\/:*?\"<>|".indexOf(c) >= 0 || c < ' ' ? '_' : c);
		}
		return sb.toString();
	}

	/**
	 * Nom de ressource Android d'un fichier : sans répertoire ni extension, en minuscules, caractères hors
	 * [a-z0-9_] remplacés par '_', premier chiffre remplacé par 'a'.
	 */
	public static String toResourceName(String nom) {
		String s = stripExtension(nom, true).toLowerCase();
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_';
			sb.append(ok ? c : '_');
		}
		// For "img/2-Logo.PNG" the steps give "2-logo", then "2_logo", then "a_logo". The digit is
		// replaced rather than prefixed, so names that differ only in that first digit collide.
		if (sb.length() > 0 && Character.isDigit(sb.charAt(0)))
			sb.setCharAt(0, 'a');
		return sb.toString();
	}

	// ---------------------------------------------------------------- dates WL

	private static Calendar calendrier(Date d) {
		// The calendar uses the default time zone, so every field read below is local time.
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		return c;
	}

	/** "AAAAMMJJ". */
	public static String formatDate(Date d) {
		Calendar c = calendrier(d);
		// Calendar months start at 0, hence the +1.
		return formatNumber(c.get(Calendar.YEAR), 4) + formatNumber(c.get(Calendar.MONTH) + 1, 2) + formatNumber(c.get(Calendar.DAY_OF_MONTH), 2);
	}

	/** "HHMMSSCC". */
	public static String formatHeure(Date d) {
		Calendar c = calendrier(d);
		return formatNumber(c.get(Calendar.HOUR_OF_DAY), 2) + formatNumber(c.get(Calendar.MINUTE), 2) + formatNumber(c.get(Calendar.SECOND), 2)
				+ formatNumber(c.get(Calendar.MILLISECOND) / 10, 2);
	}

	/** "AAAAMMJJHHMMSSCC". */
	public static String formatDateHeure(Date d) {
		return formatDate(d) + formatHeure(d);
	}

	public static String formatDateTime(Date d) {
		return formatDateHeure(d);
	}

	public static String dateToString(Date d) {
		return formatDateHeure(d);
	}

	public static WDDate toWDDate(WDObjet o) {
		// Starts from a zero date and lets setValeur convert o into it.
		WDDate d = new WDDate(0, 0, 0);
		d.setValeur(o);
		return d;
	}

	public static WDHeure toWDHeure(WDObjet o) {
		WDHeure h = new WDHeure(0, 0, 0, 0);
		h.setValeur(o);
		return h;
	}

	public static WDDateHeure toWDDateHeure(WDObjet o) {
		WDDateHeure dh = new WDDateHeure("");
		dh.setValeur(o);
		return dh;
	}

	public static WDDuree toDuree(WDObjet o) {
		WDDuree d = o.checkType(WDDuree.class);
		// A duration already carried by o is returned as is. Anything else is rebuilt from its
		// integer value.
		return d != null ? d : new WDDuree(o.getLong());
	}

	/** Durée d'un texte "+JJJJJJJHHMMSSCC" (signe, jours sur 7 chiffres, heure, centièmes). */
	public static WDDuree toDuration(String texte, String nomParametre) {
		String t = texte != null ? texte.trim() : "";
		int signe = 1;
		if (t.startsWith("-") || t.startsWith("+")) {
			signe = t.charAt(0) == '-' ? -1 : 1;
			t = t.substring(1);
		}
		// parseNombreOuNull accepts a decimal point, so a dot is rejected separately to keep
		// digits only.
		if (t.length() != 15 || WDObjet.parseNombreOuNull(t) == null || t.indexOf('.') >= 0)
			WDErreurManager.raiseError("Durée invalide pour " + nomParametre + " : " + texte);
		// For "-000000102030405": 1 day, 2 h, 3 min, 4 s and 5 hundredths give 86400000 + 7200000
		// + 180000 + 4000 + 50 = 93784050 ms, then the sign negates it.
		long ms = Long.parseLong(t.substring(0, 7)) * 86400000L + Long.parseLong(t.substring(7, 9)) * 3600000L
				+ Long.parseLong(t.substring(9, 11)) * 60000L + Long.parseLong(t.substring(11, 13)) * 1000L
				+ Long.parseLong(t.substring(13, 15)) * 10L;
		return new WDDuree(signe * ms);
	}

	// ---------------------------------------------------------------- dates XML Schema

	public static String toSoapDate(WDDate d) {
		return formatNumber(d.year, 4) + "-" + formatNumber(d.month, 2) + "-" + formatNumber(d.day, 2);
	}

	public static String toSoapHeure(WDHeure h) {
		// Milliseconds take three digits, so 5 ms gives ".005".
		return formatNumber(h.hour, 2) + ":" + formatNumber(h.minute, 2) + ":" + formatNumber(h.second, 2) + "." + formatNumber(h.millisecond, 3);
	}

	public static String toSoapDateHeure(WDDateHeure dh) {
		return toSoapDate(dh.getPartieDate()) + "T" + toSoapHeure(dh.getPartieHeure());
	}

	/** xsd:date "AAAA-MM-JJ[fuseau]" dans la date donnée. */
	public static WDDate parseDate(String s, WDDate date) {
		String t = s.trim();
		// Only the length and the positions of the dashes are checked. A time zone after the tenth
		// character is ignored.
		if (t.length() < 10 || t.charAt(4) != '-' || t.charAt(7) != '-')
			WDErreurManager.raiseError("Date XML invalide : " + s);
		date.setDate(toInt(t.substring(0, 4)), toInt(t.substring(5, 7)), toInt(t.substring(8, 10)));
		return date;
	}

	/** xsd:time "HH:MM:SS[.fff][fuseau]" dans l'heure donnée. */
	public static WDHeure parseHeure(String s, WDHeure heure) {
		String t = s.trim();
		if (t.length() < 8 || t.charAt(2) != ':' || t.charAt(5) != ':')
			WDErreurManager.raiseError("Heure XML invalide : " + s);
		int ms = 0;
		// The fraction is read up to the first non-digit and forced to three digits: ".5" gives
		// 500 ms and ".123456" gives 123.
		if (t.length() > 9 && t.charAt(8) == '.') {
			int fin = 9;
			while (fin < t.length() && Character.isDigit(t.charAt(fin)))
				fin++;
			String f = (t.substring(9, fin) + "000").substring(0, 3);
			ms = toInt(f);
		}
		heure.setHeure(toInt(t.substring(0, 2)), toInt(t.substring(3, 5)), toInt(t.substring(6, 8)), ms);
		return heure;
	}

	/** xsd:dateTime "AAAA-MM-JJTHH:MM:SS[.fff][Z|±hh:mm]", ramené à l'heure locale quand un fuseau est donné. */
	public static WDDateHeure parseDateHeure(String s, WDDateHeure dateHeure) {
		String t = s.trim();
		int posT = t.indexOf('T');
		if (posT < 0)
			WDErreurManager.raiseError("Date-heure XML invalide : " + s);
		// dateHeure is passed as its own date part, so d and dateHeure are the same object. The
		// later setJours therefore changes dateHeure directly.
		WDDate d = parseDate(t.substring(0, posT), dateHeure);
		String h = t.substring(posT + 1);
		WDHeure heure = parseHeure(h, dateHeure.getPartieHeure());
		// fuseau éventuel
		int posZ = -1;
		// The search starts after "HH:MM:SS", so only a Z or a sign that follows the seconds or
		// the fraction is taken as the zone.
		for (int i = 8; i < h.length(); i++) {
			char c = h.charAt(i);
			if (c == 'Z' || c == '+' || c == '-') {
				posZ = i;
				break;
			}
		}
		if (posZ >= 0) {
			long decalage = 0;
			if (h.charAt(posZ) != 'Z') {
				String z = h.substring(posZ + 1);
				// Hours come from the first two characters, and minutes from the last two when at
				// least five characters remain. "+05:30" gives (5 × 60 + 30) × 60000 = 19800000
				// ms, and "+05" gives 5 hours.
				decalage = (toInt(z.substring(0, 2)) * 60L + (z.length() >= 5 ? toInt(z.substring(z.length() - 2)) : 0)) * 60000L;
				if (h.charAt(posZ) == '-')
					decalage = -decalage;
			}
			// Subtracting the offset gives UTC. The default zone's offset at that instant then
			// turns it into local time.
			long utc = d.toJours() * 86400000L + heure.toMillisecondes() - decalage;
			long local = utc + TimeZone.getDefault().getOffset(utc);
			// Floor division makes a negative total fall on the previous day: local = -1 gives
			// jours = -1 and reste = 86399999, that is 23:59:59.999.
			long jours = local >= 0 ? local / 86400000L : -((-local + 86399999L) / 86400000L);
			long reste = local - jours * 86400000L;
			d.setJours(jours);
			heure.setHeure((int) (reste / 3600000L), (int) (reste / 60000L % 60), (int) (reste / 1000L % 60), (int) (reste % 1000));
		}
		return dateHeure;
	}
}
