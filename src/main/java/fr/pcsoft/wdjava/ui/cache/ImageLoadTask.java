/*
 * Loads a drawable for an image field on behalf of one CachedCanvas. When the load completes
 * uncancelled and the field is still live, the drawable is stored in the canvas's imageCache under
 * the field's name. The canvas is then marked stale and its global index is passed to the callback
 * for a redraw. release removes the task from the canvas's task list.
 */
package fr.pcsoft.wdjava.ui.cache;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.champs.NamedField;
import fr.pcsoft.wdjava.ui.champs.image.ImageField;
import fr.pcsoft.wdjava.ui.image.DrawableFutureTask;
import fr.pcsoft.wdjava.ui.image.DrawableLoadTask;

import java.util.HashMap;

public final class ImageLoadTask extends DrawableLoadTask {

	final ImageField champImage;
	final ImageCallback callback;
	final CachedCanvas canvas;

	public ImageLoadTask(CachedCanvas canvas, DrawableFutureTask futureTask, ImageField champImage, ImageCallback callback) {
		super(futureTask);
		this.canvas = canvas;
		this.champImage = champImage;
		this.callback = callback;
	}

	@Override
	public final void onPostExecute(Drawable result) {
		super.onPostExecute(result);
		if (!isCancelled() && !champImage.isReleased()) {
			if (canvas.imageCache == null) {
				// Created lazily, sized for a few images.
				canvas.imageCache = new HashMap<String, Drawable>(2);
			}
			canvas.imageCache.put(((NamedField) champImage).getName(), result);
			canvas.ready = false;
			// Index global de la zone dans le cache, -1 si elle n'y est plus
			BitmapCache owner = canvas.owner;
			int position = owner.entries.indexOf(canvas);
			int index;
			if (position >= 0) {
				// E.g. list position 3 with firstIndex 10 gives 13; a canvas already dropped from
				// entries gives -1, so no callback fires.
				index = owner.firstIndex + position;
			} else {
				index = -1;
			}
			if (index >= 0 && callback != null) {
				callback.onImageLoaded(index);
			}
		}
	}

	/**
	 * Left empty: these loads show no progress bar.
	 */
	@Override
	public final void initProgressBar(ProgressBar progressBar) {
	}

	@Override
	public final void attachProgressBar(ProgressBar progressBar) {
	}

	@Override
	public final void release() {
		super.release();
		if (canvas.tasks != null) {
			canvas.tasks.remove(this);
		}
	}
}
