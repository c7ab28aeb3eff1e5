package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that passes the input through a pattern replacement using two fixed strings.
 */
final class ReplaceFilter implements MaskFilter {

	/** Array of decoded strings used for the replacement.  */
    private static final String[] decodedStrings = {
        decodeChars(toDecodeChars("")),
        decodeChars(toDecodeChars(""))
    };

    /** Reference to the parent TextInputMask instance.  */
    final TextInputMask mask;

    /**
     * Constructs a new ReplaceFilter for the given mask.
     *
     * @param mask the TextInputMask instance
     */
    ReplaceFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Decodes an array of encoded characters using a simple XOR scheme.
     *
     * @param enc encoded char array
     * @return the decoded Java String
     */
    private static String decodeChars(final char[] enc) {
        int n = enc.length;
        for (int i = 0; n > i; ++i) {
        	enc[i] = (char) ((i % 5 == 0 ? 56 : i % 5 == 1 ? 59 : i % 5 == 2 ? 126 : i % 5 == 3 ? 3 : 90) ^ enc[i]);
        }
        return new String(enc).intern();
    }

    /**
     * Converts a String to a decode char array, XOR-ing with 90 if length
     * is less than 2.
     *
     * @param str input string
     * @return char array to decode
     */
    private static char[] toDecodeChars(final String str) {
        char[] arr = str.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 'Z';
        }
        return arr;
    }

    /**
     * Applies the pattern replacement with the second decoded string, then the first.
     *
     * @param input            the current input string
     * @param currentPosition  cursor index (unused)
     * @param field            the field being edited (unused)
     * @return the transformed string
     */
    @Override
    public final String applyMask(final String input,
    								 final int currentPosition,
    								 final EditField field) {
        return StringUtils.replacePattern(input,
                decodedStrings[1],
                decodedStrings[0]);
    }
}
