/*
 * A gray fill paint at alpha 80 out of 255, paired with a public bounds rectangle.
 */
package fr.pcsoft.wdjava.ui.display;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Pinceau de remplissage gris semi-transparent.
 */
public class ThumbPaint extends Paint {

    public RectF bounds=new RectF();

    public ThumbPaint(){
        super();
        setColor(Color.GRAY);
        setAlpha(80);
        setStyle(Paint.Style.FILL);
    }
}
