/*
 * Checks one typed digit or dash against the displayed text split into dash-separated groups. A
 * digit that would overfill a group is dropped. A digit that fills it gets a dash appended, and
 * the shared match bounds move past the insert. When the third group fills, a check digit computed
 * from all digits is also appended. The fourth group accepts only digits and 'X'.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

final class IsbnMask implements MaskFilter
{
	final TextInputMask	owner;

	IsbnMask(final TextInputMask owner)
	{
		this.owner = owner;
	}

	@Override
	public final String applyMask(String str, final int position,
			final EditField editText)
	{
		if (str.length() == 1)
		{// un seul caractère saisi
			char c = str.charAt(0);
			// si c'est un chiffre ou un tiret
			if (Character.isDigit(c) || c == '-')
			{
				String valueMinusSpaces = editText.getTexteAffiche();
				// The -1 limit keeps a trailing empty group, so "12-" gives two groups and typing
				// starts the second.
				String[] parties = valueMinusSpaces.split("-", -1);
				String derniereCase = parties[parties.length - 1];
				int longueurCar = derniereCase.length();

				switch (parties.length - 1)
				{
				case 0:// le 1er element
					// The first group holds at most five characters: a digit is dropped at five,
					// and at four it gets a dash.
					if (longueurCar == 5 && c != '-')
					{
						str = "";
					}
					else if (Character.isDigit(c) && longueurCar == 4)
					{
						str = str + '-';
						// Length + 2 counts the typed digit and the added dash.
						TextInputMask.matchBounds[0] = valueMinusSpaces.length() + 2;
						TextInputMask.matchBounds[1] = valueMinusSpaces.length() + 2;
					}
					break;
				case 1:// le 2eme element, taille variable
					// The first two groups together hold at most eight characters, so the second
					// group shrinks as the first grows.
					if (longueurCar == 8 - parties[0].length() && c != '-')
					{
						str = "";
					}
					else if (Character.isDigit(c) && longueurCar == 7 - parties[0].length())
					{
						str = str + '-';
						TextInputMask.matchBounds[0] = valueMinusSpaces.length() + 2;
						TextInputMask.matchBounds[1] = valueMinusSpaces.length() + 2;
					}
					break;
				case 2:
					// The first three groups together hold at most nine characters.
					if (longueurCar == 9 - (parties[0].length() + parties[1].length()) && c != '-')
					{
						str = "";
					}
					else if (Character.isDigit(c) && longueurCar == 8 - (parties[0].length() + parties[1].length()))
					{
						str = str + '-';
						// calcul de la clé ISBN
						// On ajoute le caractère tapé puis on supprime les tirets
						String digits = StringUtils.replaceAll(valueMinusSpaces.substring(0, position) + str
								+ valueMinusSpaces.substring(position), "-", "");
						int sum = 0;
						int nbChiffre = digits.length();
						for (int i = 0; i < nbChiffre; i++)
						{
							// Weights run from 10 down, one per digit; with nine digits the last
							// weighs 2.
							sum += (Character.digit(digits.charAt(i), 10) * (10 - i));
						}
						// For example, a sum of 130 leaves 9, giving key 2; a sum of 121 leaves 0,
						// giving 11, which becomes 0.
						int controlKey = 11 - sum % 11;
						if (controlKey == 11)
						{
							controlKey = 0;
						}
						if (controlKey != 10)
						{
							str = str + controlKey;
						}
						else
						{
							str = str + "";
						}
						TextInputMask.matchBounds[0] = valueMinusSpaces.length() + str.length();
						TextInputMask.matchBounds[1] = valueMinusSpaces.length() + str.length();
					}
					break;
				case 3:// le dernier element
					if (!Character.isDigit(c) && c != 'X')
					{
						str = "";
					}
					break;
				}
			}
		}
		return str;
	}
}
