package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that replaces occurrences of '&' with '1' in the text.
 */
final class AmpersandFilter implements MaskFilter {
	
    /** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;

    /**
     * Constructs a new AmpersandFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    AmpersandFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Replaces all '&' characters with the digit '1'.
     * 
     * @param input            the input string
     * @param currentPosition  current caret position (unused)
     * @param field            field component (unused)
     * @return string with '&' replaced by '1'
     */
    @Override
    public final String applyMask(final String input,
    						   final int currentPosition,
    						   final EditField field) {
        return (input != null 
            ? StringUtils.replace(input, "&", "1") 
            : input);
    }
}
