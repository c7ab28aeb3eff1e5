/*
 * Holds the two position values and the radius of a circular shape. setPoint sets them one at a
 * time by attribute and rejects a negative radius with an exception. Any other attribute is only
 * logged. reset clears the inherited matrix state first, then detaches each held value from its
 * parent before dropping it.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Forme définie par deux valeurs de position et une valeur de rayon non négative.
 */
final class CircleShape extends MatrixBase {

    @Override
    public final void reset() {
        super.reset();
        // Each held value has its parent link cleared before the reference is dropped, so none
        // still points back at this shape. The null checks let reset run on a shape whose values
        // were never set.
        if (centerX != null) {
            centerX.parent = null;
        }
        centerX = null;
        if (centerY != null) {
            centerY.parent = null;
        }
        centerY = null;
        if (radius != null) {
            radius.parent = null;
        }
        radius = null;
    }

    @Override
    public final void setPoint(CanvasAttribute type, LengthValue point) throws CanvasException {
        switch (type) {
            case thirdPoint:
                centerX = point;
                break;
            case fourthPoint:
                centerY = point;
                break;
            case radius:
                // Only the radius is range-checked, and the check runs before the assignment. A
                // radius of 0 is stored, while -1 throws and keeps the previous radius.
                if (point.value<0) {
                    throw new CanvasException(messages[1]);
                }
                radius = point;
                break;
            default:
                // An unhandled attribute is not an error: the warning carries the attribute name
                // and nothing changes.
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
                    key = 29;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x51;
        }
        return chars;
    }

    /**
     * messages[0] prefixes the attribute name in warnings, and messages[1] is the text of the
     * negative-radius exception.
     */
    private static final String[] messages = new String[] {
    	decode(toChars("")) ,decode(toChars(""))
	};
   	LengthValue centerX, centerY, radius;
}
