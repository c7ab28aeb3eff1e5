/*
 * Base for transform items, holding the item they read from; reset clears that link.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

// Elément de transformation d'un dessin, relié à l'élément source dont il dépend
abstract class TransformElement extends CanvasItem {
	CanvasItem source;

	/**
	 * Overridable, so a subclass can reject a source with CanvasException.
	 */
	public void setSource(CanvasItem source) throws CanvasException {
		this.source = source;
	}

	@Override
	public void reset() {
		super.reset();
		source = null;
	}
}
