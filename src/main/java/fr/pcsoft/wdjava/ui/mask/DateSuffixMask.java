/*
 * Appends a check digit when the typed digit brings the displayed text to 8 or to 13 characters,
 * each time computed over all the text so far plus the digit.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

final class DateSuffixMask implements MaskFilter
{
	final TextInputMask	owner;

	DateSuffixMask(final TextInputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public final String applyMask(String str, final int position,
			final EditField editText)
	{
		if (str.length() == 1)
		{
			char c = str.charAt(0);
			if (Character.isDigit(c))
			{
				String valueMinusSpaces = editText.getTexteAffiche();
				// Seven shown characters plus the typed digit gives eight, so the bounds become 8
				// and 9; likewise 12 plus one gives 13 and 14.
				if (valueMinusSpaces.length() == 7 && c > '/' && c < ':')
				{
					str = str + StringUtils.checkDigit(valueMinusSpaces + str);
					TextInputMask.matchBounds[0] = 8;
					TextInputMask.matchBounds[1] = 9;
				}
				else if (valueMinusSpaces.length() == 12 && c > '/' && c < ':')
				{
					str = str + StringUtils.checkDigit(valueMinusSpaces + str);
					TextInputMask.matchBounds[0] = 13;
					TextInputMask.matchBounds[1] = 14;
				}
			}
		}
		return str;
	}
}
