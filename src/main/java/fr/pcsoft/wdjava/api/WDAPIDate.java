/*
 * Gives the current date and time as WL values and formats a date by walking a mask in runs of
 * identical characters. Month names come from the project's language.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.DateFormatSymbols;
import java.util.Locale;

// Fonctions WL sur les dates et heures
public final class WDAPIDate {
	private WDAPIDate() {
	}

	/** Date du jour (chaîne "AAAAMMJJ"). */
	public static WDObjet dateSys() {
		return new WDDate();
	}

	/** Heure courante (chaîne "HHMMSSCC"). */
	public static WDObjet heureSys() {
		return new WDHeure();
	}

	/**
	 * Date mise en forme selon un masque : JJ/DD (jour sur 2 chiffres), J/D, MM, M, MMM (mois abrégé), MMMM (mois en
	 * toutes lettres), AAAA/YYYY, AA/YY ; les autres caractères sont recopiés.
	 */
	public static WDObjet dateVersChaine(WDObjet date, String masque) {
		WDDate d = ConversionUtils.toWDDate(date);
		if (!d.isValide()) {
			// An invalid date produces an empty string without reading the mask.
			return new WDChaine("");
		}
		DateFormatSymbols noms = DateFormatSymbols.getInstance(getLocaleProjet());
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < masque.length()) {
			char c = masque.charAt(i);
			int n = 1;
			// This counts the run of the same character, and i += n then skips the whole run. For
			// example, "JJ/MM" is read as J x2, / x1, M x2.
			while (i + n < masque.length() && masque.charAt(i + n) == c) {
				n++;
			}
			switch (c) {
				case 'J':
				case 'D':
					// Day 5 gives "05" for a run of two or more and "5" for a single J.
					sb.append(n >= 2 ? ConversionUtils.formatNumber(d.day, 2) : String.valueOf(d.day));
					break;
				case 'M':
					if (n >= 4) {
						// The month is 1-based, so it is shifted to index the 0-based name arrays.
						// Any run of four or more Ms gives the full name.
						sb.append(noms.getMonths()[d.month - 1]);
					}
					else if (n == 3) {
						sb.append(noms.getShortMonths()[d.month - 1]);
					}
					else {
						sb.append(n == 2 ? ConversionUtils.formatNumber(d.month, 2) : String.valueOf(d.month));
					}
					break;
				case 'A':
				case 'Y':
					String annee = ConversionUtils.formatNumber(d.year, 4);
					// A run of three or more gives all four padded digits. A run of one or two
					// keeps only the last two, from index 2 of the padded year.
					sb.append(n >= 3 ? annee : annee.substring(2));
					break;
				default:
					for (int k = 0; k < n; k++) {
						sb.append(c);
					}
			}
			i += n;
		}
		return new WDChaine(sb.toString());
	}

	// noms des mois dans la langue du projet : français (1) ou anglais
	private static Locale getLocaleProjet() {
		WDProjet projet = WDProjet.getInstance();
		// Language 1 gives French month names. Any other language, or no project instance, gives
		// English.
		return projet != null && projet.getLangueCourante() == 1 ? Locale.FRENCH : Locale.ENGLISH;
	}
}
