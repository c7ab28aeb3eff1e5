package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Classe permettant de mettre à jour directement la position et les dimensions
 * d'un rectangle en fonction d'un texte. Utilisée pour calculer la surface
 * réellement impactée par un texte
 */
class TextBoundsRect extends RectF implements TextHandler {

    public TextBoundsRect(CanvasRenderer owner, float x, float y) {
        super();
        this.owner = owner;
        this.posX = x;
        this.posY = y;
        textBounds = new Rect();
        tmpBounds = new RectF();
    }

    @Override
    public final void handleText(final String text) {
        final CanvasStyle curStyle = owner.paintState.style;
        if (curStyle.textVisible) {
            owner.paintState.fillPaint.getTextBounds(text, 0, text.length(), textBounds);
            final RectF textRect = tmpBounds;
            // On se base sur le peintre de remplissage
            textRect.set(textBounds);
            textRect.offset(posX, posY);
            union(textRect);
        }
        posX += owner.paintState.fillPaint.measureText(text);
    }

    final CanvasRenderer owner;
    private Rect textBounds;
    private RectF tmpBounds;
    float posX;
    private float posY;
}
