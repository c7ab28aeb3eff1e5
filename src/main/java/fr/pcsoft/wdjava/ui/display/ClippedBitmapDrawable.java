/*
 * Draws only the part of its bitmap inside sourceRect, stretched to the drawable's bounds, and
 * reports that part's size as its intrinsic size, so layouts are sized to the clip rather than the
 * whole bitmap.
 */
package fr.pcsoft.wdjava.ui.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class ClippedBitmapDrawable extends BitmapDrawable {

    public Rect sourceRect=null;

    /**
     * Constructeur
     *
     * @param p_bitmap_p Le bitmap à afficher.
     */
    public ClippedBitmapDrawable(Bitmap p_bitmap_p) {
        super(p_bitmap_p);
        // Starts as the whole bitmap; reassigning it changes both what is drawn and the intrinsic
        // size.
        sourceRect=new Rect(0, 0, p_bitmap_p.getWidth(), p_bitmap_p.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(getBitmap(), sourceRect, getBounds(), null);
    }

    @Override
    public int getIntrinsicHeight() {
        return sourceRect.bottom - sourceRect.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return sourceRect.right - sourceRect.left;
    }
}
