package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter for decimal fields that rejects a dot typed right after a trailing dot.
 */
final class DecimalFilter implements MaskFilter {

	/** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;
    
    /**
     * Constructs a new DecimalFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    DecimalFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Applies decimal filtering, refusing two consecutive dots at the end of the text.
     * 
     * @param input            the input string
     * @param currentPosition  current caret position
     * @param field            field component supplying text and selection
     * @return input string or empty if a second consecutive dot is attempted
     */
    @Override
    public final String applyMask(String input,
    								final int currentPosition,
    								final EditField field) {
        // Only convert one character
        if (input.length() == 1) {
            char last = input.charAt(0);
            // Process only '.' or digits
            if (Character.isDigit(last)
                    || (last == '.')) {
                // Get current display text
                String text = field.getTexteAffiche();
                int len = text.length();
                // Refuse a '.' typed at the end right after another '.'
                if ((last == '.')
                        && (len > 0)
                        && (text.charAt(len - 1) == '.')
                        && (field.getDebutSelection() == field.getFinSelection())
                        && (field.getFinSelection() == len)) {
                    input = "";
                }
            }

        }
        return input;
    }
}
