/*
 * Contract a control offers to value persistence: its name and parent chain, the storage key and
 * medium computed for it, and an identity pair (QUID and checksum) so a stored value is matched
 * only to this control's description.
 */
package fr.pcsoft.wdjava.ui.champs;

// Champ dont la valeur peut être mémorisée ; getSuperChamp donne le champ qui le contient (null au niveau fenêtre)
public interface ChampPersistant {
	ChampPersistant getSuperChamp();

	String getNom();

	// Clef de mémorisation calculée ("" tant qu'elle ne l'est pas) et support de la mémorisation (0 : préférences)
	String getNomNoeudPersistance();

	int getTypeSupportPersistance();

	void setNomNoeudPersistance(String nomNoeud, int typeSupport);

	// Identifiant et somme de contrôle de la description du champ : une valeur mémorisée pour une autre description est ignorée
	long getQUID();

	String getChecksum();
}
