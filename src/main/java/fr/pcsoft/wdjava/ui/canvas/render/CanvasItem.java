/*
 * Base drawing element; subclasses override reset and chain to it.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

// Elément d'un dessin (forme, noeud de transformation...) ; reset le remet à son état initial
abstract class CanvasItem {
	public void reset() {
	}
}
