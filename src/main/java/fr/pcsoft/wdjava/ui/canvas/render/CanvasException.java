/*
 * Checked error for attributes or values that a drawing element rejects.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

// Erreur dans la description d'un dessin (valeur ou attribut invalide)
class CanvasException extends Exception {
	CanvasException(String message) {
		super(message);
	}
}
