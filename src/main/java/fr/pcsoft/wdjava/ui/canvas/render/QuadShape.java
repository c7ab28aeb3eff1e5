/*
 * Stores four length values for a shape, set one at a time by attribute through setPoint. The
 * first two must not be negative: a negative value throws and the previous value stays in place.
 * Unknown attributes are only logged. reset clears the inherited matrix state, then detaches each
 * held value from its parent before dropping it, so the values can be reattached elsewhere.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Forme définie par quatre valeurs, dont les deux premières ne peuvent être négatives.
 */
final class QuadShape extends MatrixBase {

    @Override
    public final void reset() {
        super.reset();
        // The parent link is cleared before each field is dropped, so no value still points back
        // at this shape. The null checks let reset run on a shape whose values were never set.
        if (thirdPoint != null) {
            thirdPoint.parent = null;
        }
        thirdPoint = null;
        if (fourthPoint != null) {
            fourthPoint.parent = null;
        }
        fourthPoint = null;
        if (firstPoint != null) {
            firstPoint.parent = null;
        }
        firstPoint = null;
        if (secondPoint != null) {
            secondPoint.parent = null;
        }
        secondPoint = null;
    }

    @Override
    public final void setPoint(CanvasAttribute type, LengthValue point) throws CanvasException {
        switch (type) {
            case firstPoint:
                // The check runs before the assignment: a first value of -2 throws and keeps the
                // old one, while 0 is stored.
                if (point.value<0) {
                    throw new CanvasException(messages[1]);
                }
                firstPoint = point;
                break;
            case secondPoint:
                // The second value follows the same rule as the first.
                if (point.value<0) {
                    throw new CanvasException(messages[1]);
                }
                secondPoint = point;
                break;
            // The third and fourth values accept any sign.
            case thirdPoint:
                thirdPoint = point;
                break;
            case fourthPoint:
                fourthPoint = point;
                break;
            default:
                // Other attributes log messages[0] followed by the attribute name and return
                // without throwing.
                DebugLog.warn(messages[0]+type.name());
        }
    }

    /**
     * XORs each character in place with one of five keys picked by index modulo 5, then interns
     * the resulting string.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x46;
        }
        return chars;
    }

    /**
     * messages[0] prefixes the attribute name in warnings, and messages[1] is the text of the
     * negative-value exception.
     */
    private static final String[] messages = new String[] {
    	decode(toChars("")) ,decode(toChars(""))
	};
   	LengthValue firstPoint, secondPoint, thirdPoint, fourthPoint;
}
