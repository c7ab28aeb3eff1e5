/*
 * A path step that moves from an object to its child element looked up by name; clear drops the
 * name when a binding is reset.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class NamedElementStep implements PathStep {
	/**
	 * The name we are binding to
	 */
	private String nom;

	NamedElementStep(String nom) {
		this.nom = nom;
	}

	@Override
	public final WDObjet resolve(WDObjet objet) {
		return objet.getElement(nom);
	}

	@Override
	public final void clear() {
		nom = null;
	}
}
