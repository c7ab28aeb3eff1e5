package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter for automatically formatting codes with spacing, and converting to uppercase.
 */
final class UpperSpacedFilter implements MaskFilter {
	
    /** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;

    /**
     * Constructs a new UpperSpacedFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    UpperSpacedFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Converts input to uppercase, then inserts a space after specific cumulative lengths.
     * 
     * @param input            raw user input
     * @param currentPosition  current caret position
     * @param field            the field component supplying display text
     * @return uppercase string with a space appended if a split occurred
     */
    @Override
    public final String applyMask(String input,
    								final int currentPosition,
    								final EditField field) {
        // Convert input text string to uppercase
        input = input.toUpperCase();
        // Only convert one character
        if (input.length() == 1) {
            char last = input.charAt(0);
            // Process only space or digits
            if (Character.isDigit(last) || (last == (char) 32)) {
                // Get the current display value
                String current = field.getTexteAffiche();
                String text = StringUtils.replace(current, " ", "");
                int length = text.length();
                if ((length == 4)
                        || (length == 9)
                        || (length == 20)) {
                    input += " ";
                    TextInputMask.matchBounds[0] = current.length() + 2;
                    TextInputMask.matchBounds[1] = current.length() + 2;
                }
            }
        }
        return input;
    }
}
