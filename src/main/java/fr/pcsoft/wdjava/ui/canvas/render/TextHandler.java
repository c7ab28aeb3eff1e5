/*
 * Callback that receives one piece of drawing text at a time.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

// Traite un morceau de texte d'un dessin (dessin, mesure)
interface TextHandler {
	void handleText(String text);
}
