/*
 * Builds a dotted version string from build-scope settings.
 */
package fr.pcsoft.wdjava.core.version;

import fr.pcsoft.wdjava.core.application.StorageScope;
import fr.pcsoft.wdjava.core.application.SettingsReader;

public final class BuildVersion {
	private final static String[] STRINGS = {
		toStringJava(toCharArrayJava("")), // 0
		toStringJava(toCharArrayJava("")), // 1
		toStringJava(toCharArrayJava("")), // 2
		toStringJava(toCharArrayJava("")), // 3
		toStringJava(toCharArrayJava("")), // 4
		toStringJava(toCharArrayJava(""))
	};

	public static String getVersion() {
		StringBuilder sb = new StringBuilder(8);
		sb.append(SettingsReader.getString(StorageScope.BUILD, STRINGS[4], "")) ;
		sb.append('.');
		sb.append(SettingsReader.getString(StorageScope.BUILD, STRINGS[2], ""));
		sb.append('.');
		sb.append(SettingsReader.getString(StorageScope.BUILD, STRINGS[5], ""));
		sb.append('.');
		sb.append(SettingsReader.getString(StorageScope.BUILD, STRINGS[1], ""));
		boolean b = SettingsReader.getBoolean(StorageScope.BUILD, STRINGS[3]);
		if (b) {
			sb.append( STRINGS[0]);
		}
		return sb.toString();
	}

	
	
	
	/**
	 * Keys cycle by index modulo 5; toCharArrayJava also XORs a single-char input with 12 before
	 * this pass.
	 */
	private static String toStringJava(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char c2 = c[i];
			int key;
			
			switch (i % 5) {
				case 0:
					key = 39;
					break;
					
				case 1:
					key = 121;
					break;
					
				case 2:
					key = 9;
					break;
					
				case 3:
					key = 72;
					break;
					
				default:
					key = 12;
					break;
				}

			c[i] = (char) (key ^ c2);

		}
		return new String(c).intern();
	}
	
	
	
	private static char[] toCharArrayJava(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1)
			c[0] = (char) ((int) c[0] ^ 12);
		return c;
	}


}
