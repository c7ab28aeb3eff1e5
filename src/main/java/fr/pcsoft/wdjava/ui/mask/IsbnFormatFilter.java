/*
 * Handles one typed character at a time: non-digits are refused, and when the field already shows
 * 11 digits the new one makes 12 and the computed check digit is appended.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter for a 13-digit ISBN typed without dashes: only digits are accepted, and the 12th digit typed is followed by
 * the computed check digit (weights 1 and 3).
 */
final class IsbnFormatFilter implements MaskFilter {

	/** The TextInputMask instance to which the filter is applied. */
	final TextInputMask mask;

	IsbnFormatFilter(final TextInputMask mask) {
		this.mask = mask;
	}

	@Override
	public final String applyMask(String input, final int position, final EditField field) {
		if (input.length() == 1) {
			char last = input.charAt(0);
			if (!Character.isDigit(last)) {
				return "";
			}
			String content = field.getTexteAffiche();
			if (content.length() == 11) {
				// The digit is placed at the caret position, so the check digit is computed over
				// the digits in their final order, not with the new one at the end.
				String digits = content.substring(0, position) + input + content.substring(position);
				input += StringUtils.computeCheckDigit(digits);
				TextInputMask.matchBounds[0] = 13;
				TextInputMask.matchBounds[1] = 13;
			}
		}
		return input;
	}
}
