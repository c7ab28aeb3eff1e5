/*
 * Adds a value to the end of a WL array and returns its new index as a WDEntier8. Anything other
 * than a WDCollection is reported as an error naming its type.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.collection.WDCollection;

// Fonctions WL sur les tableaux
public final class WDAPICollection {
	private WDAPICollection() {
	}

	/** Ajoute un élément à la fin du tableau (qui grandit) ; renvoie son indice. */
	public static WDObjet ajoute(WDObjet tableau, WDObjet valeur) {
		WDCollection collection = tableau.checkType(WDCollection.class);
		// checkType gives null when the value is not a WDCollection.
		if (collection == null) {
			WDErreurManager.raiseError("ajoute : " + tableau.getNomType() + " n'est pas un tableau");
		}
		return new WDEntier8(collection.ajouter(valeur));
	}
}
