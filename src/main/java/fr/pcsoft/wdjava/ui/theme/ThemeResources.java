/*
 * Resolves the light and dark theme style ids once at class load. Each starts as the platform
 * Material theme and is replaced by a style found by name in the app's own package.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.content.res.Resources;

import fr.pcsoft.wdjava.core.application.WDAppManager;

public final class ThemeResources {
	public static int lightThemeId = android.R.style.Theme_Material_Light;
	public static int darkThemeId = android.R.style.Theme_Material;

	static {
		Resources r = WDAppManager.getResources();
		String s = WDAppManager.getContext().getPackageName();

		int i = r.getIdentifier(decryptString(decryptChars("")), decryptString(decryptChars("")), s);
		// getIdentifier returns 0 when no resource matches, so only a found style replaces the
		// default.
		if (i > 0)
			lightThemeId = i;

		i = r.getIdentifier(decryptString(decryptChars("")), decryptString(decryptChars("")), s);
		if (i > 0)
			darkThemeId = i;
	}



	/**
	 * XORs each char in place with a key cycling every five positions, so indexes 0 and 5 both use
	 * 98, then interns the result.
	 */
	private static String decryptString(char[] chars) {
		for (int i = 0, length = chars.length; length > i; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 98);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 111);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 25);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 70);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 35);
			}
		}

		return new String(chars).intern();
	}

	private static char[] decryptChars(String s) {
		char[] chars = s.toCharArray();
		// A one-char array gets an extra XOR with 35 before decryptString runs.
		if (chars.length == 1) {
			chars[0] ^= 35;
		}
		return chars;
	}
}
