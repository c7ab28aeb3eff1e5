/*
 * Supplies random character codes from a shared Random.
 */
package fr.pcsoft.wdjava.core.charset;

import java.util.Random;

public final class RandomChars {
	private final static String[] STRINGS = {
		toStringJava(toCharArrayJava("")), // 0
		toStringJava(toCharArrayJava("")) // 1
	};
	
	
	public static Random random =new Random();
	
	/**
	 * nextInt(75) yields 0..74, so adding 48 gives codes 48..122 inclusive. The method is
	 * synchronized on the class, but random is public and can be replaced.
	 */
	public final static synchronized int nextRandomChar() {
		// 48..122
		return random.nextInt(Math.abs(74) + 1) + 48;
	}

	
	
	
	/**
	 * XORs each char in place with a key chosen by index modulo 5, then interns the result.
	 */
	private static String toStringJava(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char c2 = c[i];
			int key;
			
			switch (i % 5) {
				case 0:
					key = 87;
					break;
					
				case 1:
					key = 104;
					break;
					
				case 2:
					key = 31;
					break;
					
				case 3:
					key = 119;
					break;
					
				default:
					key = 118;
					break;
				}

			
			c[i] = (char) (key ^ c2);

		}
		return new String(c).intern();
	}
	
	
	
	private static char[] toCharArrayJava(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1)
			c[0] = (char) ((int) c[0] ^ 118);
		return c;
	}
}
