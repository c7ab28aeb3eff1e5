/*
 * Factory contract for array or collection elements: creerInstance builds each new element,
 * described by its WD class and WL type code.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

// Fabrique des éléments d'un tableau ou d'une collection
public interface IWDAllocateur {
	WDObjet creerInstance();

	@SuppressWarnings("rawtypes")
	Class getClasseWD();

	int getTypeWL();

	boolean isDynamique();
}
