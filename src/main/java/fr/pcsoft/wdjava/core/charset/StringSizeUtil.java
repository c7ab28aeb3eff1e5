/*
 * Estimates a string's size in bytes: 38 plus 2 per char, and 0 for null.
 */
package fr.pcsoft.wdjava.core.charset;

public final class StringSizeUtil {

	public static long estimateStringBytes(String s) {
		// For example, "abc" gives 38 + 3 × 2 = 44.
		return s == null ? 0 : (38 + (s.length() * 2));
	}
}
