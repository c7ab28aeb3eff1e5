/*
 * Declares the window operations reached through this interface: template name, the open check and
 * the touch-blocking flag.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

// Fenêtre vue par le contexte d'appel et les fonctions qui attendent un message
public interface WindowControl {
	String getNomGabarit();

	void verifierOuverte();

	boolean isBloqueTouchEvent();

	void setBloqueTouchEvent(boolean bloque);
}
