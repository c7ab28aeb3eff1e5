/*
 * Mutable length holder with a link back to the item that owns it.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

// Longueur ou coordonnée d'un élément ; parent : l'élément qui l'utilise
class LengthValue {
	float value;
	CanvasItem parent;

	LengthValue(float value) {
		this.value = value;
	}
}
