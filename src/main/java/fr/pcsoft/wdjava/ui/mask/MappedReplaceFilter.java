package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that passes the input through a pattern replacement using two fixed strings.
 */
final class MappedReplaceFilter implements MaskFilter {

	/** Array of decoded strings used for the replacement.  */
    private static final String[] decodedStrings = {
        decodeChars(toDecodeChars("")),
        decodeChars(toDecodeChars(""))
    };

    /** Reference to the parent TextInputMask instance.  */
    final TextInputMask mask;

    /**
     * Constructs a new MappedReplaceFilter for the given mask.
     *
     * @param mask the TextInputMask instance
     */
    MappedReplaceFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Decodes obfuscated characters by XOR with period-5 cycle.
     */
    private static String decodeChars(char[] enc) {
        int n = enc.length;
        for (int i = 0; n > i; ++i) {
            char ch = enc[i];
            int r = (i % 5 == 0 ? '@' : i % 5 == 1 ? '&' : i % 5 == 2 ? '\f' : i % 5 == 3 ? '?' : '9');
            enc[i] = (char) (ch ^ r);
        }
        return new String(enc).intern();
    }

    /**
     * Convert string to char array and apply final XOR with 57 if short.
     */
    private static char[] toDecodeChars(String str) {
        char[] arr = str.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= '9';
        }
        return arr;
    }

    /**
     * Applies the pattern replacement with the second decoded string, then the first.
     *
     * @param input            the input string
     * @param currentPosition  unused
     * @param field            unused
     * @return the replaced string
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
