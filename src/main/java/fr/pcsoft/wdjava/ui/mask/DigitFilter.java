/*
 * Strips every character except the ASCII digits 0 to 9, without looking at position or field; a
 * null input is returned unchanged, and a1-b2 gives 12.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that keeps only the digits of the input text.
 */
final class DigitFilter implements MaskFilter {

	/** The TextInputMask instance to which the filter is applied. */
	final TextInputMask mask;

	DigitFilter(final TextInputMask mask) {
		this.mask = mask;
	}

	@Override
	public final String applyMask(final String input, final int position, final EditField field) {
		if (input == null) {
			return input;
		}
		StringBuilder digits = new StringBuilder(input.length());
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Only ASCII digits pass; other Unicode digits are dropped, unlike with
			// Character.isDigit.
			if (c >= '0' && c <= '9') {
				digits.append(c);
			}
		}
		return digits.toString();
	}
}
