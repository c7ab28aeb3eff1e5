/*
 * Base for persistence stores: builds a control's path from its parent chain and creates the
 * shared-preferences store.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.ui.champs.ChampPersistant;

public abstract class BasePersistenceStore implements PersistenceStore {
	private static final String strings[] = new String[] {
		/* 0 */ decodeString(toXorChars("")),
		/* 1 */ decodeString(toXorChars(""))
	};

	protected BasePersistenceStore() {
	}

	/**
	 * Each parent's name is prepended after the mark, outermost ending first: for control x inside
	 * B inside A, key "k" and mark "/" give "/B" + "k" = "/Bk", then "/A/Bk"; the control's own
	 * name is not added.
	 */
	public static String buildPath( String key, ChampPersistant edit, String indexMark ) {
		// construit un chemin selon l'arborescence des objets (champ, sous champ, etc., jusqu'a la fenetre)
		for( ChampPersistant superEdit = edit.getSuperChamp(); superEdit != null; edit = superEdit, superEdit = edit.getSuperChamp() ) {
			String name = superEdit.getNom();
			key = indexMark + name + key;
		}

		return key;
	}

	public static PersistenceStore create( Object provider ) {
		// provider doit etre non null
		provider.toString();
		return new SharedPreferencesStore();
	}

	// fonctions de decodage du code java
	private static String decodeString(char[] s) {
		int nLen = s.length;
		for(int i = 0; nLen > i; i++) {
			char c = s[i];
			// Each char is XORed with one of five constants, picked by its index modulo 5.
			switch(i % 5) {
			case 0: {
				c = (char) (c ^ 0x72);
			} break;
			case 1: {
				c = (char) (c ^ 0x65);
			} break;
			case 2: {
				c = (char) (c ^ 0x17);
			} break;
			case 3: {
				c = (char) (c ^ 0x47);
			} break;
			default: {
				c = (char) (c ^ 0x1b);
			}
			}
			s[i] = c;
		}
		String str = new String(s);
		return str.intern();
	}

	private static char[] toXorChars(String str) {
		char c[] = str.toCharArray();
		if(c.length == 1) {
			c[0] = (char) (c[0] ^ 0x1b);
		}
		return c;
	}
}
