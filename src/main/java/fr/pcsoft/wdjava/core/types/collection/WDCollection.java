/*
 * Maps WL collections onto IndexedCollection: the count comes from getSize, long indexes are
 * narrowed for getElementAt, and the Occurrence property is answered from the size. Subclasses
 * supply storage, appending and clearing.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

// Base des collections WL (tableaux...) ; indices WL à partir de 1, indices Java à partir de 0
public abstract class WDCollection extends WDObjet implements IndexedCollection {

	/** Nombre d'éléments. */
	public abstract long getSize();

	/** Ajoute un élément en fin ; renvoie son indice WL. */
	public abstract long ajouter(WDObjet valeur);

	public abstract void supprimerTout();

	@Override
	public long getCount() {
		return getSize();
	}

	@Override
	public WDObjet getElementByIndex(long index) {
		// The int cast wraps indexes beyond the int range.
		return getElementAt((int) index);
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		if (prop == EWDPropriete.PROP_OCCURRENCE)
			return new WDEntier8(getSize());
		return super.getProp(prop);
	}
}
