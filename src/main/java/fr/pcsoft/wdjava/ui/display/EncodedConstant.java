package fr.pcsoft.wdjava.ui.display;

import fr.pcsoft.wdjava.file.ByteData;

/**
 * Constante associant des donnees binaires a deux libellés encodés<br>
 */
final class EncodedConstant extends ByteData {

	/**
	 * La taille maximale des donnees binaires - recuperée à l'execution
	 */
	private static int maxLength = 0;

	public static final EncodedConstant ENTRY_ONE =
			new EncodedConstant(new byte[]{},
					xorDecode(prepareChars("")),
					xorDecode(prepareChars("")));

	public static final EncodedConstant ENTRY_TWO =
			new EncodedConstant(new byte[]{},
					xorDecode(prepareChars("")),
					xorDecode(prepareChars("")));

	public static final EncodedConstant ENTRY_THREE =
			new EncodedConstant(new byte[]{},
					xorDecode(prepareChars("")),
					xorDecode(prepareChars("")));

	public static final EncodedConstant ENTRY_FOUR =
			new EncodedConstant(new byte[]{},
					xorDecode(prepareChars("")),
					xorDecode(prepareChars("")));

	/**
	 * @return La taille maximale des datas encodees utilisees
	 */
	public static final int getMaxLength() {
		return maxLength;
	}

	/**
	 * Le libellé
	 */
	private String label;
	/**
	 * La valeur associee
	 */
	String text;

	/**
	 * Constructeur de l'encodage
	 * 
	 * @param in
	 *            le tableau de data des valeurs de l'encodage
	 * @param label
	 *            le libellé
	 * @param text
	 *            la valeur associee
	 */
	private EncodedConstant(byte[] in, String label, String text) {
		super(in);
		maxLength = Math.max(maxLength, in.length);
		this.label = label;
		this.text = text;
	}

	/** {@inheritDoc} */
	@Override
	public final String toString() {
		return label;
	}

	/**
	 * methode de decodage du libellé<br>
	 * 
	 * @param chars
	 *            le texte a decoder
	 * @return le texte decodé
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0, max = chars.length; i < max; i++) {
			final char c = chars[i];
			int k = 0;
			switch (i % 5) {
				case 0:
					k = 123;
					break;

				case 1:
					k = 127;
					break;

				case 2:
					k = 63;
					break;

				case 3:
					k = 102;
					break;

				default:
					k = 100;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		return (new String(chars)).intern();
	}

	/**
	 * methode de preparation du literal a decoder vers un tableau de char<br>
	 * 
	 * @param in
	 *            la chaine a decoder
	 * @return le tableau des caractères a decoder
	 */
	private static char[] prepareChars(String in) {
		char[] sepa = in.toCharArray();
		if (sepa.length == 1) {
			sepa[0] ^= 0x64;
		}
		return sepa;
	}
} // EncodedConstant
