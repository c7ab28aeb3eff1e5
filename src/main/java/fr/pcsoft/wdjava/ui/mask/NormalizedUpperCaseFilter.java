package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that normalizes input text and converts it to uppercase.
 */
final class NormalizedUpperCaseFilter implements MaskFilter {
	
    /** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;

    /**
     * Constructs a new NormalizedUpperCaseFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    NormalizedUpperCaseFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Applies normalization then converts to uppercase.
     * Leaves null inputs unchanged.
     *
     * @param input    the input string
     * @param position current cursor position (unused)
     * @param field    text component (unused)
     * @return normalized uppercase string or null
     */
    @Override
    public final String applyMask(final String input,
    								 final int position,
    								 final EditField field) {
        return (input != null ? StringUtils.normalize(input).toUpperCase() : input);
    }
}
