/*
 * Formats a number as text with a C-style format, checked against FORMAT before it is handed to
 * String.format.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Pattern;

// Fonctions WL sur les numériques
public final class WDAPINum {
	// format à la C : drapeaux (+ - 0 espace ,), largeur, .précision pour les réels, type (d f e x X o)
	private static final Pattern FORMAT = Pattern.compile("[-+0 ,]*\\d*(\\.\\d+[feE]|[fdeExXo])");

	private WDAPINum() {
	}

	/** Valeur mise en forme selon un format à la C, par exemple "3.4f" ou "+5.1f" ("+" : signe toujours affiché). */
	public static WDObjet numeriqueVersChaine(WDObjet valeur, String format) {
		// The pattern allows a precision only before f, e or E: "08x" and "+5.1f" pass, but ".2d"
		// does not.
		if (!FORMAT.matcher(format).matches()) {
			WDErreurManager.raiseError("numeriqueVersChaine : format invalide \"" + format + "\"");
		}
		char type = format.charAt(format.length() - 1);
		try {
			// Types f, e and E receive the double; every other type gets it truncated to a long,
			// so 3.9 with "d" prints 3.
			Object nombre = type == 'f' || type == 'e' || type == 'E' ? (Object) valeur.getDouble() : (Object) (long) valeur.getDouble();
			// Locale.ROOT keeps '.' as the decimal point, so 3.14159 with "3.4f" gives "3.1416". A
			// flag the type rejects, such as ',' with x, throws the IllegalFormatException caught
			// below.
			return new WDChaine(String.format(Locale.ROOT, "%" + format, nombre));
		}
		catch (IllegalFormatException e) {
			WDErreurManager.raiseError("numeriqueVersChaine : format invalide \"" + format + "\"");
			return null;
		}
	}
}
