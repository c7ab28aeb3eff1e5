/*
 * List-type control as seen by data binding: item counts and access, binding items to rebuild, and
 * the underlying Android list view.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.AbsListView;

// Champ liste (liste, zone répétée) dont les éléments peuvent être liés à une source (collection)
public interface ListContainer {
	String getName();

	// Nombre d'éléments affichés
	int getItemCount();

	Object getItemAt(int index);

	// Nombre total d'éléments du champ
	int getNbElement();

	void addBindingItem(int index);

	void removeAllBindingItem();

	void initLiaisonsBinding();

	AbsListView getListView();
}
