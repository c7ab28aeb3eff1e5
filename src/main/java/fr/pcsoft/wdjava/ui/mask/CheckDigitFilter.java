package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;

/**
 * Filter that inserts dashes between segments and automatically appends a check digit
 * once the fourth segment is complete.
 */
final class CheckDigitFilter implements MaskFilter {

    /** The TextInputMask instance to which the filter is applied. */
    final TextInputMask mask;
    
    /**
     * Constructs a new CheckDigitFilter for the given mask.
     *
     * @param mask the {@link TextInputMask} instance
     */
    CheckDigitFilter(final TextInputMask mask) {
    	this.mask = mask;
    }

    /**
     * Applies check digit logic based on number of segments and lengths,
     * inserting dashes and appending computed check digits when appropriate.
     * 
     * @param input            the input string
     * @param currentPosition  current caret position
     * @param field            the field component supplying display text
     * @return the updated string with check digits or original if unchanged
     */
    @Override
    public final String applyMask(String input,
    								final int currentPosition,
    								final EditField field) {
        // Only convert one character
        if (input.length() == 1) {
            char last = input.charAt(0);
            // Process only digits and dashes
            if (Character.isDigit(last)
                    || (last == '-')) {
                // Get the current display value
                String content = field.getTexteAffiche();
                String[] segments = content.split("-", -1);
                int idx = segments.length - 1;
                int segLen = segments[idx].length();
                switch (idx) {
                    case 0 : // first segment
                        if ((segLen == 3)
                                && (last != '-')) {
                            input = "";
                        } else if (Character.isDigit(last)
                                && (segLen == 2)) {
                            input += "-";
                            TextInputMask.matchBounds[0] = content.length() + 2;
                            TextInputMask.matchBounds[1] = content.length() + 2;
                        }
                        break;
                    case 1 : // second segment
                        if ((segLen == 5)
                                && (last != '-')) {
                            input = "";
                        } else if (Character.isDigit(last)
                                && (segLen == 4)) {
                            input += "-";
                            TextInputMask.matchBounds[0] = content.length() + 2;
                            TextInputMask.matchBounds[1] = content.length() + 2;
                        }
                        break;
                    case 2 : // third segment, length depends on the second one
                        int targetLen2 = 8 - segments[1].length();
                        if ((segLen == targetLen2)
                                && (last != '-')) {
                            input = "";
                        } else if (Character.isDigit(last)
                                && (segLen == targetLen2 - 1)) {
                            input += "-";
                            TextInputMask.matchBounds[0] = content.length() + 2;
                            TextInputMask.matchBounds[1] = content.length() + 2;
                        }
                        break;
                    case 3 : // fourth segment, compute check digit
                        int targetLen3 = 9 - (segments[1].length() + segments[2].length());
                        if ((segLen == targetLen3)
                                && (last != '-')) {
                            input = "";
                        } else if (Character.isDigit(last)
                                && (segLen == targetLen3 - 1)) {
                            String candidate = content.substring(0, currentPosition);
                            candidate += input;
                            candidate += "-";
                            candidate += content.substring(currentPosition);
                            String clean = StringUtils.replace(candidate, "-", "");
                            // Remove "-"
                            int len = clean.length();
                            int sum = 0;
                            for (int i = 0; i < len; i++) {
                                char c = clean.charAt(i);
                                // Weighted sum: digits at odd indexes count three times
                                if ((i % 2) == 0) {
                                    sum += Character.digit(c, 10);
                                } else {
                                    sum += Character.digit(c, 10) * 3;
                                }
                            }
                            int checkDigit = 10 - (sum % 10);
                            if (checkDigit == 10) {
                                checkDigit = 0;
                            }
                            String suffix = (checkDigit != 10 ? checkDigit + "" : "");
                            suffix = "-" + suffix;
                            input += suffix;
                            TextInputMask.matchBounds[0] = content.length() + input.length();
                            TextInputMask.matchBounds[1] = content.length() + input.length();
                        }
                        break;
                    case 4 : // last segment accepts digits only
                        if (!Character.isDigit(last)) {
                            input = "";
                        }
                        break;
                }
            }
        }
        return input;
    }
}
