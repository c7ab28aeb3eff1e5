/*
 * Gives zero-based read access to a collection for generic traversal, with a long-index variant
 * alongside the int one.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

// Collection parcourue par indice (à partir de 0)
public interface IndexedCollection {
	long getCount();

	WDObjet getElementAt(int index);

	WDObjet getElementByIndex(long index);
}
