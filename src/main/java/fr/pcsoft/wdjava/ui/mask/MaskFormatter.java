package fr.pcsoft.wdjava.ui.mask;

import java.util.Arrays;

/**
 * Formateur de masque texte.
 * <p>La chaîne de définition {@code mask} est analysée pour construire le texte formaté {@code text}.</p>
 * <p>
 * Les caractères de définition du masque sont :
 * <ul>
 * <li>'\'' : caractère d'échappement du caractère qui suit ;</li>
 * <li>'#' : caractère numérique (chiffre) ;</li>
 * <li>'U' : lettre, mise en majuscule ;</li>
 * </ul>
 * </p>
 * <p>
 * Dans le masque, tout caractère différent des 3 précités est placé comme tel dans le texte attendu.
 * </p>
 */
public final class MaskFormatter
{

	/**
	 * Liste des caractères spéciaux de définition du masque.
	 */
	private final char[] maskSpecialChars = {'#','U'};

	/**
	 * Le caractère servant à l'échappement d'un caractère de définition.
	 */
	private final char escapeChar = '\'';

	/**
	 * {@link String Chaine de caractères} (mask) où sera stockée la définition du masque.
	 */
	String mask = "";

	/**
	 * {@link String Chaine de caractères} (text) où sera stocké le texte formaté selon le masque.
	 */
	public String text = "";

	/**
	 * Position de fin de la saisie dans le masque.
	 */
	int endPosition = 0;

	/**
	 * Applique la valeur saisie au texte formaté selon le masque.
	 *
	 * @param start L'index de la position de début.
	 * @param length Nombre de positions au-delà duquel on cesse de compléter par des blancs.
	 * @param value Le texte à afficher selon le masque de saisie.
	 */
	public final void applyMask(int start, int length, String value)
	{
		final int patternLength = mask.length();

		int limit = 0;

		int i, iValue;
		char c, cValue;


		StringBuffer buffer = new StringBuffer(text);

		for(i = 0, iValue = 0; i < patternLength; ++i)
		{
			c = mask.charAt(i);

			if(Arrays.binarySearch(maskSpecialChars,c) < 0)
			{
				// C'est le caractère d'échappement
				// donc on saute au suivant ; le caractère
				// d'échappement n'occupe pas de position
				// dans le texte formaté
				if(c == escapeChar)
				{
					++limit;
					++i;
				}
				else
				if(i < start || iValue >= value.length())
				{
					// RAS
				}
				else
				{
					cValue = value.charAt(iValue);
					if(!(Character.isDigit(cValue)
							|| ((cValue == 'A'
							|| cValue == 'M'
							|| cValue == 'P') && mask.indexOf('U') >= i))
					)
					{
						// Le caractère saisi correspond au caractère
						// fixe du masque : on passe au suivant
						++iValue;
					}
				}
			}
			else
			if(i < start)
			{
				// RAS
			}
			else
			if(iValue < value.length())
			{
				cValue = value.charAt(iValue);

				// On essaie de faire correspondre
				// la saisie avec le masque
				switch(c)
				{
					case '#' :
								if(!Character.isDigit(cValue))
								{
									cValue = 4;
								}
								break;
					case 'U' :
								if(Character.isLetter(cValue))
								{
									cValue = Character.toUpperCase(cValue);
								}
								else
								{
									cValue = 4;
								}
								break;
					default :
								cValue = 4;					
				}

				if(cValue != 4)
				{
					// On remplace le caractère de définition
					// du masque par le caractère de la saisie
					buffer.setCharAt((i - limit),cValue);
					iValue++;
				}
				else
				{
					// On a une erreur dans la saisie :
					// le texte formaté reste inchangé
					return;
				}
			}
			else
			if(iValue >= length)
			{
				break;
			}
			else
			{
				// On complète les caractères manquants
				// dans la saisie par des "blancs"
				buffer.setCharAt((i - limit),'_');
				iValue++;
			}
		}

		endPosition = Math.min(patternLength,(value.length()+start));
		text = buffer.toString();
	}

	public final void applyMaskAll(String value)
	{
		applyMask(0,text.length(),value);
	}

	public final void setMask(String pattern)
	{
		mask = pattern;
		final int length = pattern.length();
		StringBuffer buffer = new StringBuffer(pattern.length());
		char c;
		int i;

		for( i = 0; i < length; ++i)
		{
			c = pattern.charAt(i);
			// On vérifie si on est un caractère
			// spécial du masque
			if(Arrays.binarySearch(maskSpecialChars,c) < 0)
			{
				// c'est un caractère d'échappement
				if(c == escapeChar)
				{
					// Position suivante
					++i;
					if(i < length)
					{
						// et là, on ajoute le caractère
						// dans le final, c'est sûr que
						// c'est un caractère normal
						c = pattern.charAt(i);
						buffer.append(c);
					}
				}
				else
				{
					buffer.append(c);
				}
			}
			else
			{
				// On ajoute un caractère de remplissage
				// dans le final
				buffer.append('_');
			}
		}

		text = buffer.toString();
	}

}
