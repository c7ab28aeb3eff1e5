/*
 * Uppercases the input. When a single digit or space is typed, it appends a space after every
 * fourth non-space character, so the value shows in groups of four. It also moves the shared match
 * bounds past the typed character and the added space.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

final class SpacingMask implements MaskFilter
{
	final TextInputMask	owner;

	SpacingMask(final TextInputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public final String applyMask(final String str, final int position,
			final EditField editText)
	{
		String valueMinusSpaces;
		String newValue;
		String result = str.toUpperCase();

		if ( result.length() == 1
				&& (Character.isDigit(result.charAt(0))
					|| result.charAt(0) == ' '))
		{
			// recupère la valeur du champ et supprime tous les espaces
			newValue = editText.getTexteAffiche();
			valueMinusSpaces = StringUtils.replaceAll(newValue, " ", "");
			// For example, "FR76123" has seven characters, and 7 % 4 == 3, so the digit typed now
			// ends a group; the cap stops spacing after the fortieth character.
			if ((valueMinusSpaces.length() % 4) == 3
					&& valueMinusSpaces.length() < 42)
			{
				result = result + " ";
				TextInputMask.matchBounds[0] = newValue.length() + 2;
				TextInputMask.matchBounds[1] = newValue.length() + 2;
			}
		}

		return result;
	}
}
