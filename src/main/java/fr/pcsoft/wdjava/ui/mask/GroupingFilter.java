package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter for inserting space separators after every third character (for number
 * grouping).
 */
final class GroupingFilter implements MaskFilter {

    /** Reference to the parent TextInputMask instance. */
    final TextInputMask mask;

    /**
     * Constructs a new GroupingFilter for the given mask.
     *
     * @param mask the TextInputMask instance
     */
    GroupingFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Inserts a space after every third character in the string, up to the ninth.
     * 
     * @param input            the input string
     * @param currentPosition  the current cursor position
     * @param field            the field component
     * @return the string with grouping separators
     */
    @Override
    public final String applyMask(final String input,
    								 final int currentPosition,
    								 final EditField field) {
        final int length = input.length();
        final StringBuffer buffer = new StringBuffer(length + 3);
        int digitCount = 0;
        for (int i = 0; i < length; i++) {
            final char ch = input.charAt(i);
            if ((digitCount > 0) && (digitCount % 3 == 0) && (digitCount <= 9)) {
                buffer.append(' ');
            }
            buffer.append(ch);
            ++digitCount;
        }
        return buffer.toString();
    }
}
