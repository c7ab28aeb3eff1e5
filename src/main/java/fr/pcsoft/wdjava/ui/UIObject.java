/*
 * Interface for a window or control that error and binding code can name, focus and ask to run a
 * WL handler.
 */
package fr.pcsoft.wdjava.ui;

// Objet d'interface (champ ou fenêtre) vu par la gestion des erreurs et des liaisons
public interface UIObject {
	String getName();

	void prendreFocus();

	// Exécute le traitement WL du type donné de l'objet
	void appelPCode(int typeTraitement);
}
