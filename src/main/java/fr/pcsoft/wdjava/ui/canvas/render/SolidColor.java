/*
 * Fixed ARGB colour source whose colour and type never change; release has nothing to free.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

// Couleur unie (ARGB) ; type : origine de la couleur (0 : valeur)
final class SolidColor implements ColorSource {
	final int color;
	final byte type;

	SolidColor(int color, byte type) {
		this.color = color;
		this.type = type;
	}

	public void release() {
	}
}
