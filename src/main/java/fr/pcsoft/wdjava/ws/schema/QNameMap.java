/*
 * Keeps an optional table from one QName to another and looks names up in it, alongside a text
 * constant built at class load.
 */
package fr.pcsoft.wdjava.ws.schema;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Map;

public final class QNameMap {
	public static final String textConstant;

	// decodes the obfuscated constant
	static {
		// Same scheme as the other decoders: a position-modulo-5 XOR key, plus an extra XOR for a
		// single character.
		char[] uChars = "".toCharArray();
		if (uChars.length == 1) {
			uChars[0] ^= 'e';
		}
		int myLen = uChars.length;
		for (int i = 0; myLen > i; i++) {
			char k;
			switch (i % 5) {
			case 0:
				k = 125;
				break;
			case 1:
				k = '4';
				break;
			case 2:
				k = ' ';
				break;
			case 3:
				k = 100;
				break;
			default:
				k = 'e';
				break;
			}
			uChars[i] ^= k;
		}

		textConstant = new String(uChars).intern();
	}

	public Map<QName, QName> mappings = null;

	/**
	 * Returns null both when no table is set and when the key is absent; since QName equality
	 * ignores case, lookups ignore case too.
	 */
	public final QName resolve(QName key) {
		return this.mappings != null ? this.mappings.get(key) : null;
	}
}
