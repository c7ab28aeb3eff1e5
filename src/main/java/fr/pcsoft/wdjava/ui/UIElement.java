/*
 * Interface for UI elements that say whether they are a window, a column or a control, give their
 * name and parent window, and take a persistence node name with a support type.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

// Elément d'interface repéré par sa nature et sa fenêtre (clef de persistance)
public interface UIElement {
	boolean isFenetre();

	boolean isColonne();

	boolean isChamp();

	String getName();

	WDFenetre getFenetreMere();

	void setNomNoeudPersistance(String nomNoeud, int typeSupport);
}
