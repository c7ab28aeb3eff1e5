/*
 * Holds the target Canvas, a PaintState built around this renderer, and the scale that turns
 * drawing lengths into pixels. Its helpers convert lengths, font sizes and colour opacity.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Canvas;

/**
 * Dessine des éléments sur un Canvas Android ; les longueurs du dessin sont converties en pixels par le rapport
 * d'échelle (pixels par unité du dessin).
 */
final class CanvasRenderer {
	final Canvas canvas;
	final PaintState paintState;
	private final float echelle;

	CanvasRenderer(Canvas canvas, float echelle) {
		this.canvas = canvas;
		this.echelle = echelle;
		// PaintState receives this only after canvas and echelle are assigned, so its constructor
		// already sees them.
		this.paintState = new PaintState(this);
	}

	float toPixels(float longueur) {
		return longueur * echelle;
	}

	// Taille de police en pixels ; une taille négative est relative à la taille précédente (-1.2 : 1,2 fois)
	float toFontSize(float taille, float taillePrecedente) {
		return taille < 0 ? -taille * taillePrecedente : toPixels(taille);
	}

	// Couleur dont l'opacité est multipliée par alpha (0 à 1)
	static int applyAlpha(int couleur, float alpha) {
		// Alpha is clamped to 0..1 first. For example, 0x80FF0000 with 0.5 keeps the RGB and gives
		// alpha round(128*0.5)=64, which is 0x40FF0000.
		int a = Math.round(((couleur >>> 24) & 0xFF) * Math.max(0, Math.min(1, alpha)));
		return (a << 24) | (couleur & 0x00FFFFFF);
	}
}
