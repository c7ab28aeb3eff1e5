/*
 * Keeps only the digits and groups them in pairs counted from the right, separated by dots.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

final class DottedPairMask implements MaskFilter
{
	final TextInputMask	owner;

	DottedPairMask(final TextInputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public final String applyMask(String str, final int position,
			final EditField editText)
	{
		if (str.equals(""))
		{
			return str;
		}
		else
		{
			StringBuffer newString = new StringBuffer();
			int length = str.length();
			StringBuffer digits = new StringBuffer();
			for (int index = 0; index < length; index++)
			{
				char c = str.charAt(index);
				if (Character.isDigit(c))
				{
					digits.append(c);
				}
			}
			length = digits.length();
			int i = 1;
			// An odd count puts its first digit alone in front: "12345" gives "1.23.45" and "1"
			// gives "1".
			if (length % 2 != 0)
			{
				newString.append(digits.charAt(0));
				if (length > 1)
				{
					newString.append('.');
				}
			}
			else
			{
				// An even count pairs from the start: "1234" gives "12.34"; input without digits
				// gives "".
				i = 0;
			}
			for (; i < length; i += 2)
			{
				newString.append(digits.charAt(i));
				newString.append(digits.charAt(i + 1));
				if (i + 2 < length)
				{
					newString.append('.');
				}
			}
			return newString.toString();
		}
	}
}
