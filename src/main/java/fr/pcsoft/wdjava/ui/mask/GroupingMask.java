/*
 * Puts a space after every third character counted from the left, so "1234567" becomes "123 456
 * 7".
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

final class GroupingMask implements MaskFilter
{
	final TextInputMask	owner;

	GroupingMask(final TextInputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public final String applyMask(final String str, final int position,
			final EditField editText)
	{
		int nbChar = str.length();
		// The capacity is only a starting size; the buffer grows when there are more than two
		// spaces.
		StringBuffer ret = new StringBuffer(nbChar + 2);
		int nbCharInserted = 0;
		for (int i = 0; i < nbChar; i++)
		{
			char ch = str.charAt(i);
			if (nbCharInserted > 0 && nbCharInserted % 3 == 0)
			{
				ret.append(' ');
			}
			ret.append(ch);
			nbCharInserted++;
		}

		return ret.toString();
	}
}
