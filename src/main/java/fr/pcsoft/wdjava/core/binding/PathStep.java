package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Interface for chained binding destinations
 *
 */
interface PathStep {
	/**
	 * return the resolved object
	 */
	WDObjet resolve(WDObjet objet);
	void clear();
}
