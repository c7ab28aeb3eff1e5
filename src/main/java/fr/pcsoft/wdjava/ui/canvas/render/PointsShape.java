/*
 * Collects a shape's coordinates one float at a time. setValue appends each value given for the
 * points attribute to a FloatList, and only logs a warning for other attributes. reset replaces
 * the list with a new empty one after clearing the inherited matrix state.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

import fr.pcsoft.wdjava.core.charset.FloatList;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Arrays;

/**
 * Classe de définition d'une forme décrite par une liste de coordonnées
 */
class PointsShape extends MatrixBase {

    /**
     * Prefix of the warning logged when setValue receives an attribute other than points.
     */
    private static final String message;

    static {
        char[] chars = "".toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x16;
        }
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        message = new String(chars).intern();
    }

    @Override
    public final void setValue(CanvasAttribute type, float point) throws CanvasException {
        if (type == CanvasAttribute.points) {
            FloatList list = this.points;
            // Tableau plein : on l'agrandit ou on ramène les valeurs en début de tableau
            if (list.last == list.values.length - 1) {
                int size = list.size();
                // The target capacity is 1.5 times the live size. With 8 values filling an array
                // of 8, the capacity is 12, so the array grows. With 4 values starting at index 4
                // of an array of 8, the capacity is 6, which is not larger, so the values move to
                // indexes 0 to 3.
                int capacity = size + size / 2;
                if (capacity > list.values.length) {
                    float[] grown = new float[capacity];
                    System.arraycopy(list.values, list.first, grown, 0, list.size());
                    list.values = grown;
                } else {
                    System.arraycopy(list.values, list.first, list.values, 0, list.size());
                }
                list.last -= list.first;
                list.first = 0;
                // Slots past the new last are refilled with the list's default value when it is
                // not zero, since after the shift or the new allocation they hold old values or
                // zeros.
                if (list.defaultValue != 0.0F) {
                    Arrays.fill(list.values, list.last + 1, list.values.length, list.defaultValue);
                }
            }
            // last is incremented before the store, so it always indexes the newest value.
            list.values[++list.last] = point;
        } else {
            DebugLog.warn(message+type.name());
        }
    }

    @Override
    public final void reset() {
        super.reset();
        points = new FloatList();
    }

    FloatList points = new FloatList();
}
