/*
 * Converts colors between packed 32-bit ARGB integers and hue/saturation/lightness triples, reads
 * and swaps single channels, and hands out shared CachedColor objects for ARGB values. fromArgb
 * and resolveArgb first ask CachedColor.lookup; on a miss they swap red and blue, force full alpha
 * and, for fromArgb, go through obtainCached. obtainCached shares one CachedColor per ARGB value
 * through colorCache, a map of weak references, so a color that is no longer referenced can be
 * collected and its entry later pruned. hslToArgb uses hueToChannel once for each channel, and
 * rgbToHsl produces triples in the ranges hslToArgb accepts.
 */
package fr.pcsoft.wdjava.ui.color;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public final class ColorUtils {

	/**
	 * Built once when the class loads: each entry runs toXorChars and then decryptString, so it is
	 * already interned before any method runs.
	 */
	private static final String[] stringTable = {decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars(""))};
	private static final int[] emptyInts = {};

	private static int counter = 0;

	// Weak cache of color objects, keyed by their ARGB value
	public static final HashMap colorCache = new HashMap(16);

	// Decodes a string by XOR-ing each character with a rotating 5-byte key
	private static String decryptString(char[] xorChars) {
		// The array is changed in place and then copied into the String, so callers must pass an
		// array they do not reuse.
		int charCount = xorChars.length;
		for (int i = 0; i < charCount; i++) {
			char c = xorChars[i];
			int mask;
			switch (i % 5) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 51;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 76;
				break;
			default:
				mask = 111;
				break;
			}
			xorChars[i] = (char) (mask ^ c);
		}
		// Interning lets equal decoded entries share one String instance.
		return new String(xorChars).intern();
	}

	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		// Only one-character inputs get this extra XOR before decryptString applies its rotating
		// mask; longer inputs pass through unchanged.
		if (chars.length == 1) {
			chars[0] = (char) (0x6f ^ chars[0]);
		}
		return chars;
	}

	// Computes one 0..255 channel of an HSL to RGB conversion for the given hue
	private static int hueToChannel(double low, double high, double hue) {
		// The low and high arguments are the usual p and q of HSL conversion, with low at most
		// high for any saturation and lightness from 0 to 100.
		int result = 255;
		// A single wrap is enough because hslToArgb passes hue-120 to hue+120, so for hues from 0
		// to 359 the value stays within -120 to 479.
		if (hue > 360.0) {
			hue -= 360.0;
		} else if (hue < 0.0) {
			hue += 360.0;
		}

		// Piecewise ramp: rises from low to high over 0-60, stays at high over 60-180, falls back
		// to low over 180-240, and is low from 240 on. For example, low 0, high 1 and hue 30 give
		// 0.5, and 0.5 times 255 rounds to 128.
		if (hue < 60.0) {
			high = low + (high - low) * hue / 60.0;
		} else if (!(hue < 180.0)) {
			if (hue < 240.0) {
				high = low + (high - low) * (240.0 - hue) / 60.0;
			} else {
				high = low;
			}
		}

		int rounded = (int) Math.round(high * 255.0);
		// Clamping keeps the channel in 0..255 even if rounding error pushes the value just
		// outside.
		if (rounded < 0) {
			result = 0;
		} else if (rounded > 255) {
			result = 255;
		} else {
			result = rounded;
		}
		return result;
	}

	public static final boolean hasDarkChannel(int color) {
		// True when at least one of the red, green or blue channels is 128 or lower; alpha is not
		// checked.
		return (red(color) <= 128) || green(color) <= 128 || blue(color) <= 128;
	}

	public static final boolean isWhiteOrBlack(int color) {
		// Compares the whole int, so only opaque white 0xFFFFFFFF and opaque black 0xFF000000
		// match; any other alpha fails.
		return color == -1 || color == -16777216;
	}

	// Returns {hue 0..359, saturation 0..100, lightness 0..100}
	public static int[] rgbToHsl(int color) {
		// Alpha is ignored; each channel is scaled to 0..1 before the min, max and lightness
		// steps.
		double r = red(color) / 255.0;
		double g = green(color) / 255.0;
		double b = blue(color) / 255.0;
		double cMin = Math.min(r, Math.min(g, b));
		double cMax = Math.max(r, Math.max(g, b));
		double delta = cMax - cMin;
		double h = 0.0;
		double s = 0.0;
		double l = (cMax + cMin) / 2.0;

		// When all three channels are equal the color is grey, and hue and saturation stay 0. This
		// also keeps the divisions by delta below from dividing by zero.
		if (cMax != cMin) {
			// Saturation divides by the sum of max and min for the darker half and by 2 minus that
			// sum for the lighter half.
			s = l <= 0.5 ? delta / (cMax + cMin) : delta / (2.0 - (cMax + cMin));
			double dr = (cMax - r) / delta;
			double dg = (cMax - g) / delta;
			double db = (cMax - b) / delta;
			// The branch is chosen by which channel is largest, checked in red, green, blue order,
			// so ties go to red first.
			if (r == cMax) {
				h = 60.0 * (6.0 + db - dg);
			} else if (g == cMax) {
				h = 60.0 * (2.0 + dr - db);
			} else {
				h = 60.0 * (4.0 + dg - dr);
			}
		}

		int hue = (int) Math.round(h < 0.0 ? h + 360.0 : h);
		// Pure red 0xFFFF0000 gives r 1, g and b 0, so dr is 0 and dg and db are 1; h is 60 times
		// 6, which is 360, and this modulo turns it into 0.
		int hueOut = hue % 360;
		int light = (int) Math.round(l * 100.0);
		if (light > 100) {
			light = 100;
		}
		if (light < 0) {
			light = 0;
		}

		int sat = (int) Math.round(s * 100.0);
		if (sat > 100) {
			sat = 100;
		}
		if (sat < 0) {
			sat = 0;
		}

		return new int[]{hueOut, sat, light};
	}

	public static int hslToArgb(int hue, int saturation, int lightness) {
		int alpha = 255;
		int red;
		int green;
		int blue;
		// Grey shortcut uses integer arithmetic: lightness 50 gives 50 times 255 divided by 100,
		// which is 127 after truncation.
		if (saturation == 0) {
			red = lightness * 255 / 100;
			if (red > 255) {
				red = 255;
			}
			if (red < 0) {
				red = 0;
			}
			blue = red;
			green = red;
		} else {
			double h = hue;
			double s = saturation / 100.0;
			double l = lightness / 100.0;
			// q is the upper bound and p is its mirror around the lightness, so p plus q equals
			// twice the lightness. Hue 0, saturation 100 and lightness 50 give q 1 and p 0.
			double q = l <= 0.5 ? l * s + l : l + s - l * s;
			double p = 2.0 * l - q;
			// In that example the call with h+120 gets 120 and returns 255, while h and h-120
			// (which wraps to 240) both return 0, so the packed result is 0xFFFF0000.
			green = hueToChannel(p, q, h + 120.0);
			red = hueToChannel(p, q, h);
			blue = hueToChannel(p, q, h - 120.0);
		}

		// Alpha is always 255 here, so every result from this method is opaque.
		return (alpha & 255) << 24 | (green & 255) << 16 | (red & 255) << 8 | (blue & 255) << 0;
	}

	public static final int alpha(int color) {
		// The arithmetic shift copies the sign bit, and the mask of 255 removes those copies, so
		// alpha comes back as 0..255 even when the int is negative.
		return color >> 24 & 255;
	}

	public static final int red(int color) {
		return color >> 16 & 255;
	}

	public static final int green(int color) {
		return color >> 8 & 255;
	}

	public static final int blue(int color) {
		return color >> 0 & 255;
	}

	public static int swapRedBlue(int color) {
		// Any fully transparent input returns -1, that is 0xFFFFFFFF, without looking at its
		// channels.
		if (alpha(color) == 0) {
			return -1;
		}
		int red = color & 16711680;
		int blue = color & 255;
		// Red moves to the low byte, blue moves to bits 16-23 and green stays put. Alpha bits are
		// not carried over, so 0xFF112233 becomes 0x00332211.
		return red >> 16 | color & 65280 | blue << 16;
	}

	public static int swapRedBlueOpaque(int color) {
		int red = color & 16711680;
		int blue = color & 255;
		// Same swap as swapRedBlue, but it ORs in 0xFF000000 and has no transparent-input
		// shortcut. For example, 0x00112233 becomes 0xFF332211.
		return red >> 16 | color & 65280 | blue << 16 | -16777216;
	}

	public static final CachedColor createShadowColor() {
		// Runs ColorTheme.ensureInitialized before the color is built; the color itself comes from
		// fixed channel values of 0 lowered by 64 and clamped at 0.
		ColorTheme.ensureInitialized();
		int red = Math.max(0, red(0) - 64);
		int green = Math.max(0, green(0) - 64);
		int blue = Math.max(0, -64);
		int argb = (alpha(0) & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255) << 0;
		return obtainCached(argb);
	}

	public static CachedColor fromArgb(int argb) {
		CachedColor cached = CachedColor.lookup(argb);
		// A hit from CachedColor.lookup is returned unchanged; only on a miss is the value swapped
		// and made opaque before it goes to the shared cache.
		return cached != null ? cached : obtainCached(swapRedBlueOpaque(argb));
	}

	public static int resolveArgb(int argb) {
		CachedColor cached = CachedColor.lookup(argb);
		// Same choice as fromArgb, but it returns the int and never creates or caches a
		// CachedColor on a miss.
		return cached != null ? cached.argb : swapRedBlueOpaque(argb);
	}

	private static CachedColor obtainCached(int argb) {
		// The cache key is the boxed ARGB value, so equal ints find the same entry whatever
		// Integer instance is used.
		Integer key = new Integer(argb);
		WeakReference ref = (WeakReference) colorCache.get(key);
		// An entry can still exist after its color was collected; then ref.get() is null and a new
		// color is created and stored under the same key.
		if (ref != null) {
			CachedColor cached = (CachedColor) ref.get();
			if (cached != null) {
				return cached;
			}
		}
		CachedColor created = new CachedColor(argb);
		colorCache.put(key, new WeakReference(created));
		// Pruning runs whenever the map size after the put is a multiple of 5. If the put only
		// replaced a collected entry, the size is unchanged, so pruning can run again or be
		// skipped no matter how many colors were inserted.
		int size = colorCache.size();
		// Every fifth insertion, drop entries whose color was collected
		if (size % 5 == 0) {
			Iterator it = colorCache.keySet().iterator();
			while (it.hasNext()) {
				Integer entryKey = (Integer) it.next();
				WeakReference entryRef = (WeakReference) colorCache.get(entryKey);
				if (entryRef.get() == null) {
					// Removing through the iterator is what lets entries be deleted during the
					// loop; removing from the map directly here would make the iterator throw
					// ConcurrentModificationException.
					it.remove();
				}
			}
		}
		// The caller receives the only strong reference to the new color, and its cache entry
		// stays valid only as long as that color is reachable somewhere.
		return created;
	}
}
