/*
 * Callbacks fired by WDProjet: onFermetureProjet once when the project closes, and onLowMemory on
 * each notifSaturationMemoire call.
 */
package fr.pcsoft.wdjava.core.application;

// Écouteur des événements du projet (enregistré par WDProjet.ajouterEcouteurProjet)
public interface EcouteurProjet {
	void onChangementTitre(String nouveauTitre);

	void onCharsetChanged(String nouveauCharset);

	void onFermetureProjet();

	void onLowMemory();
}
