/*
 * Read access to a text control's text and selection, plus a value setter that input masks use
 * without triggering the change handler.
 */
package fr.pcsoft.wdjava.ui.champs;

// Champ de saisie vu par les masques de saisie : texte affiché, sélection, et affectation sans traitement de modification
public interface EditField {
	String getTexteAffiche();

	int getDebutSelection();

	int getFinSelection();

	// Change la valeur du champ sans déclencher son traitement de modification
	void modifValeurInterne(String valeur);
}
