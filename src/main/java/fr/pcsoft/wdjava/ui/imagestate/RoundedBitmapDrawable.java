/*
 * Paints a bitmap through a clamped BitmapShader: each draw rescales the shader to the current
 * bounds and fills a rounded rectangle, so the bitmap itself is never copied.
 */
package fr.pcsoft.wdjava.ui.imagestate;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.display.DisplayUnits;

// Image dessinée dans un rectangle aux coins arrondis, étirée aux limites du Drawable
public class RoundedBitmapDrawable extends Drawable {
	private final Bitmap bitmap;
	/**
	 * Filtering smooths the scaled bitmap, and antialiasing smooths the rounded edge.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final BitmapShader shader;
	private final RectF rect = new RectF();
	private final Matrix matrix = new Matrix();

	public RoundedBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		rect.set(getBounds());
		// Example: a 100x50 bitmap in 200x200 bounds is scaled by 2 and 4, so the image is
		// stretched, not cropped.
		matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
		matrix.postTranslate(rect.left, rect.top);
		shader.setLocalMatrix(matrix);
		// The radius is capped at half the shorter side, so small bounds end up as a pill or a
		// circle instead of overlapping arcs.
		float rayon = Math.min(DisplayUnits.CORNER_RADIUS, Math.min(rect.width(), rect.height()) / 2);
		canvas.drawRoundRect(rect, rayon, rayon, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Always translucent, since the clipped corners are transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
