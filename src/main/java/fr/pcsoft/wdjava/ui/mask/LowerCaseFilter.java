package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that converts input text to lowercase, handling null inputs.
 */
final class LowerCaseFilter implements MaskFilter {
	
    /** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;

    /**
     * Constructs a new LowerCaseFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    LowerCaseFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Converts input to all-lowercase. Leaves null values unchanged.
     *
     * @param input    the input string
     * @param position current cursor position (unused)
     * @param field    text component (unused)
     * @return lowercase string or null
     */
    @Override
    public final String applyMask(final String input,
    								 final int position,
    								 final EditField field) {
        return input != null ? input.toLowerCase() : input;
    }
}
