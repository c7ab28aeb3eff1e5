/*
 * Draws successive text runs at a moving position. Each handleText call draws with the fill Paint,
 * the stroke Paint or both when the style shows text, then advances x by the run's width measured
 * with the fill Paint.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

/**
 * Dessine un texte à la position courante puis avance celle-ci de la largeur
 * du texte.
 */
final class TextDrawer implements TextHandler {

    public TextDrawer(CanvasRenderer owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void handleText(String text) {
        final CanvasStyle curStyle = owner.paintState.style;
        if (curStyle.textVisible) {
            if (owner.paintState.hasFill) {
                owner.canvas.drawText(text, x, y, owner.paintState.fillPaint);
            }
            if (owner.paintState.hasStroke) {
                owner.canvas.drawText(text, x, y, owner.paintState.strokePaint);
            }
        }
        // The advance also happens for hidden text, so later runs keep their places.
        x += owner.paintState.fillPaint.measureText(text);
    }

   	final CanvasRenderer owner;
    
    float x, y;
}
