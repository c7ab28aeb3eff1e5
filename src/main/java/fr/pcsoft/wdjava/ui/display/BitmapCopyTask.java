/*
 * Copies a bitmap into a new mutable bitmap of the requested configuration, recycles the source
 * and returns the copy.
 */
package fr.pcsoft.wdjava.ui.display;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.charset.MemorySafeTask;

/**
 * Classe de delegation pour la duplication d'images<br>
 */
final class BitmapCopyTask extends MemorySafeTask {

	final Bitmap bitmap;
	final Bitmap.Config config;

	BitmapCopyTask(Bitmap bitmap, Bitmap.Config config) {
		super();
		this.bitmap = bitmap;
		this.config = config;
	}

	@Override
	public final Object call() throws Exception {
		Bitmap bm = bitmap.copy(config, true);
		// The source is recycled only after the copy is taken, so callers must not touch the
		// original bitmap afterwards.
		bitmap.recycle();
		return bm;
	}
} // BitmapCopyTask
