/*
 * A path step that moves from an object to its element at a fixed integer index, which the parser
 * supplies when it creates the step.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class IndexStep implements PathStep {
	/**
	 * The index
	 */
	private int idx;

	IndexStep(int idx) {
		this.idx = idx;
	}

	@Override
	public final WDObjet resolve(WDObjet objet) {
		return objet.get(idx);
	}

	@Override
	public final void clear() {
		// nothing to release
	}
}
