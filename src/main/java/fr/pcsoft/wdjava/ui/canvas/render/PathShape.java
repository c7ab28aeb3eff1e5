/*
 * Holds the path of a parametric shape. setPath stores a Path only for the d attribute. setValue
 * checks only that pathLength is not negative, throwing a CanvasException otherwise. Any other
 * attribute in either method is logged as a warning and changes nothing. reset clears the
 * inherited matrix state and then the path.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Classe de définition d'un chemin paramétrique
 */
final class PathShape extends MatrixBase {

    @Override
    public final void setValue(CanvasAttribute type, float value) throws CanvasException {
        if (type == CanvasAttribute.pathLength) {
            // A negative length such as -1 throws, while 0 and positive values are accepted.
            if (value<0) {
                throw new CanvasException(messages[1]);
            }
        } else {
            DebugLog.warn(messages[0]+type.name());
        }
    }

    @Override
    public final void setPath(CanvasAttribute type, Path valeur) throws CanvasException {
        if (type == CanvasAttribute.d) {
            // The Path is kept by reference, so changes the caller makes to it later are seen by
            // this shape.
            path = valeur;
        } else {
            DebugLog.warn(messages[0]+type.name());
        }
    }

    @Override
    public final void reset() {
        super.reset();
        path = null;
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
                    key = 53;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x49;
        }
        return chars;
    }

   	/**
   	 * messages[0] prefixes the attribute name in warnings, and messages[1] is the text of the
   	 * negative-length exception.
   	 */
   	private static final String[] messages = new String[] {
    	decode(toChars("")) ,decode(toChars(""))
	};
   	Path path;

}
