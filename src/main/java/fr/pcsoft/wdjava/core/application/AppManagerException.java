/*
 * Checked exception thrown by WDAppManager.checkPermission; its message is the permission name
 * that was refused or could not be checked.
 */
package fr.pcsoft.wdjava.core.application;

// Erreur d'accès à l'application (contexte absent, permission refusée)
public class AppManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public AppManagerException(String message) {
		super(message);
	}
}
