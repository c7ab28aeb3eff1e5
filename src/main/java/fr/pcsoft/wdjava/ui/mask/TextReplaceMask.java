/*
 * Maps characters through StringUtils.translate, giving strings[1] and then strings[0] as the
 * tables. The tables are decoded when the class loads by XORing each character with one of five
 * keys, the key chosen by the index modulo 5; a one-character input is XORed once more first. The
 * position and field are not used.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

final class TextReplaceMask implements fr.pcsoft.wdjava.ui.mask.MaskFilter
{
	final TextInputMask	owner;

	private static final String[] strings = { decode(toKeyChars("")), decode(toKeyChars("") ),
												  };

	
	TextReplaceMask(final TextInputMask owner)
	{
		super();
		this.owner = owner;
	}

	// Décodage des chaînes
	private static String decode(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int key;
			switch (i % 5)
			{
			case 0:
				key = 31;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x2d;
		}
		return chars;
	}

	@Override
	public final String applyMask(final String str, final int position,
			final EditField editText)
	{
		return StringUtils.translate(str, strings[1],
						strings[0]);
	}
}
