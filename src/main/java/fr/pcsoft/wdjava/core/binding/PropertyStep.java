/*
 * A path step created after a '..' separator: it moves from an object to the value of one of its
 * properties, and clear drops that property.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

final class PropertyStep implements PathStep {
	private EWDPropriete property;

	PropertyStep(EWDPropriete property) {
		this.property = property;
	}

	@Override
	public final WDObjet resolve(WDObjet objet) {
		return objet.getProp(property);
	}

	@Override
	public final void clear() {
		property = null;
	}
}
