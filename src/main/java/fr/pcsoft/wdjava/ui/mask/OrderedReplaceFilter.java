package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that passes the input through a pattern replacement using two fixed strings.
 */
final class OrderedReplaceFilter implements MaskFilter {

	/** The decoded strings used in the filter. */
	private static final String[] decodedStrings = {
	    decodeChars(toDecodeChars("")),
	    decodeChars(toDecodeChars(""))
	};
	
    /** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;

    /**
     * Constructs a new OrderedReplaceFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    OrderedReplaceFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Decodes an obfuscated character array by XORing with a 5-character cycle key.
     * @param enc obfuscated characters
     * @return decoded string interned
     */
    private static String decodeChars(char[] enc) {
        int n = enc.length;
        for (int i = 0; n > i; i++) {
            char ch = enc[i];
            int r = (i % 5 == 0 ? 94 : i % 5 == 1 ? 101 : i % 5 == 2 ? 74 : i % 5 == 3 ? 44 : '1');
            enc[i] = (char) (ch ^ r);
        }
        return new String(enc).intern();
    }

    /**
     * Convert string to char array and apply final XOR with 49 if length<2.
     * @param chars initial character array or string
     * @return the processed character array
     */
    private static char[] toDecodeChars(String chars) {
        char[] arr = chars.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= '1';
        }
        return arr;
    }

    /**
     * Applies the pattern replacement with the first decoded string, then the second.
     *
     * @param input            the current text input
     * @param currentPosition  caret index (unused)
     * @param field            field reference (unused)
     * @return the transformed string
     */
    @Override
    public final String applyMask(final String input,
    								 final int currentPosition,
    								 final EditField field) {
        return StringUtils.replacePattern(input, decodedStrings[0], decodedStrings[1]);
    }
}
