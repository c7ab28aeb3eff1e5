/*
 * Base for styled shapes. Each setter rejects every attribute with a CanvasException unless a
 * subclass overrides it for the attributes it accepts.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Path;

// Elément dessiné avec un style ; chaque forme accepte les attributs géométriques qui la décrivent
abstract class StyledElement extends CanvasItem {
	CanvasStyle style;

	public void setPoint(CanvasAttribute type, LengthValue point) throws CanvasException {
		throw attributNonGere(type);
	}

	public void setValue(CanvasAttribute type, float value) throws CanvasException {
		throw attributNonGere(type);
	}

	public void setPath(CanvasAttribute type, Path path) throws CanvasException {
		throw attributNonGere(type);
	}

	private CanvasException attributNonGere(CanvasAttribute type) {
		// The message names the concrete subclass and the attribute that was refused.
		return new CanvasException(getClass().getSimpleName() + " : attribut " + type.name() + " non géré");
	}

	@Override
	public void reset() {
		// Drops the style reference along with the base state.
		super.reset();
		style = null;
	}
}
