/*
 * A Canvas bound to its owning BitmapCache that tracks whether its drawn content is current,
 * images loaded for it by name and async tasks still running. cancelAll marks it stale, restores
 * the full clip, drops images and cancels tasks. recycle does the same and also frees the bitmap.
 * isReady needs the ready flag plus a bitmap that is present and not recycled.
 */
package fr.pcsoft.wdjava.ui.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;

public final class CachedCanvas extends Canvas {

	public static final String tag;

	static {
		char[] chars = "".toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 39;
		}
		// Each char is XOR-ed with a key picked by its position modulo 5, and the result is
		// interned once at class load.
		for (int i = 0, length = chars.length; length > i; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 31);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 28);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 55);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 59);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 39);
			}
		}
		tag = new String(chars).intern();
	}

	public final BitmapCache owner;
	public boolean ready = false;
	public Bitmap bitmap = null;
	public HashMap<String, Drawable> imageCache = null;
	public LinkedList<AsyncTask> tasks = null;

	/**
	 * Set only while a partial clip is in force, so unclip restores the full area only when
	 * needed.
	 */
	private boolean clipped = false;

	public final void recycle() {
		cancelAll();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public final void cancelAll() {
		ready = false;
		unclip();
		if (imageCache != null) {
			imageCache.clear();
		}
		if (tasks != null) {
			for (AsyncTask task : tasks) {
				if (!task.isCancelled()) {
					// cancel(true) may interrupt a task that is running; tasks already cancelled
					// are skipped.
					task.cancel(true);
				}
			}
			tasks.clear();
		}
	}

	public final boolean isReady() {
		return ready && bitmap != null && !bitmap.isRecycled();
	}

	public final void clipToRect(Rect rect) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// Cleared because the area is about to be redrawn.
		ready = false;
		int left = rect.left, top = rect.top, right = rect.right, bottom = rect.bottom;
		// Only a rect that leaves some edge inside the canvas installs a clip; one covering it
		// all, e.g. (0,0,w,h) on a w by h canvas, removes it. REPLACE discards any earlier clip.
		if (left > 0 || right < getWidth() || top > 0 || bottom < getHeight()) {
			clipRect(left, top, right, bottom, Region.Op.REPLACE);
			clipped = true;
		} else {
			unclip();
		}
	}

	public final void unclip() {
		if (clipped) {
			int width = getWidth(), height = getHeight();
			// With no size yet, the flag stays set and restoring is retried on a later call.
			if (width > 0 && height > 0) {
				clipRect(0, 0, width, height, Region.Op.REPLACE);
				clipped = false;
			}
		}
	}

	public CachedCanvas(BitmapCache cache) {
		owner = cache;
	}
}
