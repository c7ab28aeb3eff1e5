/*
 * Holds floats in a backing array, and the live elements are the slots from first to last
 * inclusive. size and get work through those two bounds, so the list starts empty with first 0 and
 * last -1.
 */
package fr.pcsoft.wdjava.core.charset;

import java.util.Arrays;

public final class FloatList
		implements Cloneable
{
	private static final String TEXT;

	public int		first	= 0;
	public int		last	= -1;
	public float	defaultValue		= 0.0F;

	public float[]	values;

	public FloatList()
	{
		this((byte) 0);
	}

	private FloatList(byte flag)
	{
		// Math.max(4, 8) is 8, so the backing array always starts with eight slots.
		this.values = new float[(Math.max(4, 8))];
		this.defaultValue = 0.0F;

		// defaultValue was just set to 0.0F, so the fill is skipped and the array keeps Java's
		// zero values.
		if (defaultValue != 0.0F)
			Arrays.fill(values, 0, values.length, defaultValue);
	}

	public final int size()
	{
		// Example: first 2 and last 5 give 4 elements; the initial values 0 and -1 give 0.
		return last - first + 1;
	}

	public final float get(int index)
	{
		// Indexes are relative to first, so get(0) reads values[first].
		if (index < 0 || index >= this.size())
			throw new ArrayIndexOutOfBoundsException();
		else
			return values[ first + index ];
	}

	/**
	 * XORs each character with a key chosen by position modulo 5, after a one-character input is
	 * XORed with '_'.
	 */
	static
	{
		char[] strArray = "".toCharArray();
		if (strArray.length == 1)
			strArray[ 0 ] ^= '_';
		int strLen = strArray.length;
		for (int i = 0; strLen > i; i++)
		{
			char c = strArray[ i ];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 93;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 95;
			}
			strArray[ i ] = (char) (key ^ c);
		}
		TEXT = new String(strArray).intern();
	}
}
