/*
 * Creates an ARGB_8888 bitmap of the given width and height as a MemorySafeTask; call reads only
 * the two sizes, not the stored canvas.
 */
package fr.pcsoft.wdjava.ui.cache;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.charset.MemorySafeTask;

public final class BitmapCreateTask extends MemorySafeTask {
	final int width;
	final int height;
	final CachedCanvas canvas;

	public BitmapCreateTask(CachedCanvas cachedCanvas, int w, int h) {
		canvas = cachedCanvas;
		width = w;
		height = h;
	}

	@Override
	public final Object call() throws Exception {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}
}
