/*
 * Control known by its name and by the window that owns it.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public interface NamedField {
	String getName();

	WDFenetre getFenetreMere();
}
