/*
 * Adapts the platform LruCache to BitmapCache by folding width and height into a string key and
 * counting each bitmap's bytes against the limit.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.util.LruCache;

// Cache des bitmaps les plus récemment utilisés, borné au huitième de la mémoire de l'application
public class LruBitmapCache implements BitmapCache<Bitmap> {
	private final LruCache<String, Bitmap> cache;

	public LruBitmapCache() {
		// A 256 MB heap gives a 32 MB limit; the min keeps the long value within int range.
		int maxOctets = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxOctets) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	private static String cle(String key, int width, int height) {
		// For example, path with 200 and 100 becomes 200x100|path.
		return width + "x" + height + "|" + key;
	}

	public Bitmap get(String key, int width, int height) {
		return key == null ? null : cache.get(cle(key, width, height));
	}

	public void put(String key, Bitmap value, int width, int height) {
		if (key != null && value != null) {
			cache.put(cle(key, width, height), value);
		}
	}

	public void remove(String key, int width, int height) {
		if (key != null) {
			cache.remove(cle(key, width, height));
		}
	}
}
