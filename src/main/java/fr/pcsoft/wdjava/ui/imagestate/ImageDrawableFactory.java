/*
 * Single-method factory that turns one decoded bitmap into the Drawable a view will show.
 */
package fr.pcsoft.wdjava.ui.imagestate;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

// Fabrique le Drawable d'une image (par exemple un StateListDrawable à partir d'une bande d'états)
public interface ImageDrawableFactory {
	Drawable createStateDrawable(Bitmap image);
}
