package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that completes an eight-digit entry with a computed check character.
 */
final class PhoneNumberFilter implements MaskFilter {
    
	/** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;

    /**
     * Constructs a new PhoneNumberFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    PhoneNumberFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * When a digit is typed while the displayed text holds 7 characters,
     * appends the check character computed over the 8 characters.
     *
     * @param input            the current text input
     * @param currentPosition  the current cursor position (unused)
     * @param field            the text field
     * @return the transformed input, possibly with the added check character
     */
    @Override
    public final String applyMask(String input, int currentPosition, EditField field) {
        if (input.length() == 1) {
            char last = input.charAt(0);
            if (Character.isDigit(last)) {
                String current = field.getTexteAffiche() ;
                if ((current.length() == 7)
                        && (last > 47)
                        && (last < 58)) {
                    input += StringUtils.computeCheckDigit(current + input);
                    TextInputMask.matchBounds[0] = 8;
                    TextInputMask.matchBounds[1] = 9;
                }
            }
        }
        return input;
    }
}
