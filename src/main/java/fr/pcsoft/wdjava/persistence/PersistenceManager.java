/*
 * Holds the single persistence store, created once at class initialization from the project's name
 * and returned by getStore. init has an empty body, so calling it only forces that initialization.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.application.WDProjet;

public final class PersistenceManager {

	private static final String strings[] = new String[] {
		/* 0 */ decodeString(toXorChars("")),
		/* 1 */ decodeString(toXorChars("")),
		/* 2 */ decodeString(toXorChars(""))
       };

	private static int counter = 0;

	/**
	 * This runs once when the class loads; a null project instance or a null name makes class
	 * initialization fail.
	 */
	private static PersistenceStore store = BasePersistenceStore.create(WDProjet.getInstance().getNom());

	public static PersistenceStore getStore() {
		return store;
	}

	public static void init() {
	}
	
	// fonctions de decodage du code java
	private static String decodeString(char[] s) {
		int nLen = s.length;
		for(int i = 0; nLen > i; i++) {
			char c = s[i];
			switch(i % 5) {
			case 0: {
				c = (char) (c ^ 0x28);
			} break;
			case 1: {
				c = (char) (c ^ 0x3b);
			} break;
			case 2: {
				c = (char) (c ^ 0x41);
			} break;
			case 3: {
				c = (char) (c ^ 0x4e);
			} break;
			default: {
				c = (char) (c ^ 0x58);
			}
			}
			s[i] = c;
		}
		String str = new String(s);
		return str.intern();
	}

	private static char[] toXorChars(String str){
		char c[] = str.toCharArray();
		if(c.length == 1) {
			c[0] = (char) (c[0] ^ 0x58);
		}
		return c;
	}

}
