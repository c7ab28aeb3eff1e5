/*
 * Stores four corner length values for a shape, given one at a time through setPoint keyed by
 * attribute. Any other attribute logs a warning with its name and changes nothing. reset first
 * clears the inherited matrix state, then detaches each stored value from its parent and drops it,
 * so the values can be attached elsewhere.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Forme définie par quatre valeurs de position.
 */
final class CornerShape extends MatrixBase {

    /**
     * Prefix of the warning that setPoint logs for unsupported attributes; it is built once, when
     * the class loads.
     */
    private static final String message;

    static {
        // The one-character case gets an extra XOR; then each character is XORed with one of five
        // keys cycling by index.
        char[] chars = "".toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x28;
        }
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        message = new String(chars).intern();
    }
 
    @Override
    public final void reset() {
        super.reset();
        // The parent link is cleared before the field is dropped, and the null checks let reset
        // run on corners never set.
        if (bottomLeft != null) {
            bottomLeft.parent = null;
        }
        bottomLeft = null;
        if (topRight != null) {
            topRight.parent = null;
        }
        topRight = null;
        if (topLeft != null) {
            topLeft.parent = null;
        }
        topLeft = null;
        if (bottomRight != null) {
            bottomRight.parent = null;
        }
        bottomRight = null;
    }

    @Override
    public final void setPoint(CanvasAttribute type, LengthValue point) throws CanvasException {
        switch (type) {
            case topLeft:
                bottomLeft = point;
                break;
            case topRight:
                topRight = point;
                break;
            case bottomLeft:
                topLeft = point;
                break;
            case bottomRight:
                bottomRight = point;
                break;
            default:
                // An unsupported attribute leaves all four corner fields as they were and throws
                // nothing.
                DebugLog.warn(message + type.name());
        }
    }
    LengthValue topLeft, topRight, bottomLeft, bottomRight;
}
