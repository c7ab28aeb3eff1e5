/*
 * Mutable set of fill, stroke, dash, font and text settings with defaults, where flags records
 * which ones were explicitly set. clone gives a copy that can be edited on its own.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import java.util.List;

/**
 * Style d'un élément de dessin. Chaque propriété définie a son bit dans flags (remplissage 1, opacité du remplissage 2,
 * trait 4, opacité du trait 8, épaisseur 16, extrémités 32, jointures 64, limite d'onglet 128, pointillés 256,
 * décalage des pointillés 512, opacité 1024, couleur par défaut 2048, polices 4096, taille 8192, graisse 16384,
 * style 32768, alignement 65536, visibilité 131072, texte visible 262144, ombre 524288, rapport 1048576).
 */
final class CanvasStyle implements Cloneable {
	enum LineCap {
		BUTT, ROUND, SQUARE
	}

	enum LineJoin {
		MITER, ROUND, BEVEL
	}

	long flags;
	boolean visible = true;
	float alpha = 1;
	float fillAlpha = 1;
	float strokeAlpha = 1;
	ColorSource shadowColor = ColorSource.ZERO;
	float ratio = 1;
	ColorSource defaultColor = new SolidColor(0xFF000000, (byte) 0);
	ColorSource fillColor;
	ColorSource strokeColor;
	float lineWidth = 1;
	LineCap lineCap = LineCap.BUTT;
	LineJoin lineJoin = LineJoin.MITER;
	float miterLimit = 4;
	float[] dashPattern;
	float dashOffset;
	float fontSize = 16;
	List<String> fontFamilies;
	int fontWeight = 400;
	int fontStyle;
	int textAlign;
	boolean textVisible = true;

	// Vrai si au moins une des propriétés du masque est définie
	boolean isSet(long mask) {
		return (flags & mask) != 0;
	}

	static CanvasStyle createDefault() {
		return new CanvasStyle();
	}

	/**
	 * Object.clone is shallow. dashPattern is copied so that edits to the copy's array stay local,
	 * while fontFamilies and the ColorSource fields stay shared between both styles.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		CanvasStyle copie = (CanvasStyle) super.clone();
		if (dashPattern != null) {
			copie.dashPattern = dashPattern.clone();
		}
		return copie;
	}
}
