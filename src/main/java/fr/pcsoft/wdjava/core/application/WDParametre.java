/*
 * Converts arguments received by generated procedures into their declared parameter form, and on
 * failure reports the current procedure and the argument's rank.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.poo.WDInstance;

// Réception des paramètres d'une procédure WL
public final class WDParametre {
	private WDParametre() {
	}

	// Paramètre typé : par référence (même objet) s'il est déjà du type, sinon une copie convertie dans le type
	public static WDObjet traiterParametre(WDObjet parametre, int rang, boolean parReference, int typeWL) {
		// A fresh value is allocated before any check, so an absent argument yields the type's
		// default value.
		WDObjet valeur = Allocator.allocate(typeWL);
		if (parametre == null) {
			return valeur;
		}
		// Only a by-reference argument already of the declared type is passed through, so the
		// procedure's changes reach the caller; every other case works on a converted copy.
		if (parReference && parametre.getTypeWL() == typeWL) {
			return parametre;
		}
		try {
			valeur.setValeur(parametre);
		} catch (WDException e) {
			// Conversion errors are rethrown with context: rank 2 in procedure P gives "P : #2 : "
			// followed by the original message.
			throw new WDException(messageParametre(rang, e.getMessage()), e);
		}
		return valeur;
	}

	// Paramètre objet : l'objet transmis (ou contenu dans l'instance transmise) doit être de la classe
	public static WDObjet traiterParametreClasse(WDObjet parametre, int rang, boolean parReference, Class<?> classe, int typeWL) {
		WDObjet objet = parametre;
		// Nested instances are unwrapped until a non-instance object remains, and that object, not
		// the wrapper, is checked and returned.
		while (objet instanceof WDInstance) {
			objet = ((WDInstance) objet).getObjet();
		}
		if (objet == null || !classe.isInstance(objet)) {
			throw new WDException(messageParametre(rang, (objet == null ? "null" : objet.getNomType()) + " -> " + classe.getSimpleName()));
		}
		return objet;
	}

	private static String messageParametre(int rang, String detail) {
		String procedure = WDAppelContexte.getContexte().getNomProcedureCourante();
		return (procedure == null ? "" : procedure + " : ") + "#" + rang + " : " + detail;
	}
}
