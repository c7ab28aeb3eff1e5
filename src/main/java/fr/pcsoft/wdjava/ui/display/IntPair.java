/*
 * Holds two mutable ints and formats them as first, separator, second; the separator is built once
 * in the static initializer.
 */
package fr.pcsoft.wdjava.ui.display;

/**
 * Couple de deux entiers<br>
 */
public final class IntPair {

	private static final String separator;

	static {
		// A one-character literal is first XORed with 0x7f, then each character is XORed with a
		// key that cycles through five values by index mod 5.
		char[] sep = "".toCharArray();
		if (sep.length == 1) {
			sep[0] ^= 0x7f;
		}
		for (int i = 0, max = sep.length; i < max; i++) {
			final char c = sep[i];
			int ksep = 0;
			switch (i % 5) {
				case 0:
					ksep = 56;
					break;

				case 1:
					ksep = 96;
					break;

				case 2:
					ksep = 83;
					break;

				case 3:
					ksep = 122;
					break;

				default:
					ksep = 127;
					break;
			}
			sep[i] = (char) (c ^ ksep);
		}
		separator = new String(sep).intern();
	}

	public int first = 0;

	public int second = 0;

	public IntPair(int first, int second) {
		super();
		this.first = first;
		this.second = second;
	}

	/** {@inheritDoc} */
	@Override
	public final String toString() {
		return first + separator + second;
	}
} // IntPair
