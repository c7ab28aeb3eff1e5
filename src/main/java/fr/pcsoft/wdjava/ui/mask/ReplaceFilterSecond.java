package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filtre de masque de saisie effectuant un remplacement de chaîne.
 */
final class ReplaceFilterSecond implements MaskFilter {

	private static final String[] decoded = {
			unscrambleChars(toXorChars("")),
			unscrambleChars(toXorChars("")) };

	/**
	 * Instance du masque propriétaire de ce filtre.
	 */
	final TextInputMask	owner;

	/**
	 * Construit un filtre de remplacement pour le masque propriétaire spécifié.
	 * 
	 * @param owner le {@link TextInputMask} propriétaire du filtre
	 */
	ReplaceFilterSecond(TextInputMask owner) {
		this.owner = owner;
	}

	// Décode une chaîne chiffrée par XOR sur une clé de 5 caractères
	private static String unscrambleChars(char[] obfuscated) {
		final int n = obfuscated.length;

		for (int i = 0; i < n; ++i) {
			char c = obfuscated[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 0x26;
					break;
				case 1:
					key = 0x57;
					break;
				case 2:
					key = 0x40;
					break;
				case 3:
					key = 0x7A;
					break;
				default:
					key = 0x71;
					break;
			}
			obfuscated[i] = (char) (c ^ key);
		}

		return new String(obfuscated).intern();
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x71;
		}
		return chars;
	}

	@Override
	public String applyMask(final String s, final int position, final EditField field) {
		return StringUtils.replaceChars(s, decoded[1], decoded[0]);
	}

}
