/*
 * Supplies a locale resource bundle whose key/value table is built once, when the class is
 * initialized, from string literals that each pass through toChars and then decode. toChars copies
 * a literal into a new char array and, only for a one-character literal, XORs that char with 'j'.
 * decode then XORs every char in place with a key chosen by its index modulo 5 and returns an
 * interned String. The resulting pairs sit in the static contents array, which getContents hands
 * to ListResourceBundle for lookup. Every row decodes its key, but the final three rows pair that
 * key with a plain literal value that skips both helpers.
 */
package fr.pcsoft.wdjava.core.ressources.messages.en;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key map from the pairs returned by getContents, so each inner row
 * here must hold exactly two items: a String key first, then its value. The base class rejects a
 * null key or value with a NullPointerException, and a non-String key fails its cast.
 */
public class WDResIHM_en extends ListResourceBundle {
	// Reverses the XOR obfuscation applied to the resource strings, using a 5-character rotating key
	private static String decode(char[] cipher_text)
    {
        // The length is read once and stays valid for the whole loop, because decode writes back
        // into the same array it reads. The returned String therefore always has exactly as many
        // chars as the array passed in.
        int length = cipher_text.length;
        // The loop runs once per position. A zero-length array skips it and goes straight to
        // building the String, which is then empty.
        for (int i = 0; length > i; i++)
        {
            // Each slot is read before that same slot is overwritten at the end of the iteration,
            // so the loop needs no second buffer. Earlier positions are already replaced by the
            // time later ones are read.
            char encrypted = cipher_text[i];
            // Every branch of the switch, including default, assigns key. That lets the compiler
            // treat it as definitely set before the XOR with no initial value.
            char key;
            // Since i starts at 0 and only grows, i % 5 cycles 0, 1, 2, 3, 4, 0 and so on. For
            // example, position 7 gives remainder 2 and is paired with 'L', and position 13 gives
            // remainder 3 and is paired with 'l'.
            switch (i % 5)
            {
                // Remainder 0 covers positions 0, 5, 10 and so on, so the first char of any input
                // is always combined with 'P'.
                case 0:
                    key = 'P';
                    break;
                // Remainder 1 covers positions 1, 6, 11 and so on.
                case 1:
                    key = ';';
                    break;
                // Remainder 2 covers positions 2, 7, 12 and so on.
                case 2:
                    key = 'L';
                    break;
                // Remainder 3 covers positions 3, 8, 13 and so on. This key is the lowercase
                // letter, distinct from the uppercase one used for remainder 2.
                case 3:
                    key = 'l';
                    break;
                // Because i is never negative, i % 5 is always between 0 and 4, so this branch
                // handles only remainder 4: positions 4, 9, 14 and so on.
                default:
                    key = 'j';
            }
            // XOR with a fixed key is its own inverse, since x ^ k ^ k equals x, so running decode
            // twice over one array restores its first contents. Both operands are chars, so the
            // int result fits in 16 bits and the cast back to char loses nothing.
            cipher_text[i] = (char) (key ^ encrypted);
        }
        // new String copies the finished chars out of the array. intern then returns the pooled
        // instance for that text, so rows that decode to equal text share one String object.
        return new String(cipher_text).intern();
    }

    /**
     * Produces the fresh array that decode will overwrite. String.toCharArray returns a new array
     * each call, so the literal's own characters are never changed by the in-place XOR.
     */
    private static char[] toChars(String str)
    {
        char[] result = str.toCharArray();
        // Only an input of exactly one char gets this extra pass. Empty and longer inputs come
        // back as plain copies, and decode alone transforms them.
        if (1 == result.length)
            result[0] = (char) (result[0] ^ 'j');
        // Worked case: for a one-char input c, this step yields c ^ 'j', and decode then XORs
        // index 0 with 'P'. The net result is c ^ 'j' ^ 'P'; because 'j' is 0x6A and 'P' is 0x50,
        // that equals c ^ 0x3A. For inputs of two or more chars, index 0 gets only the 'P' key.
        return result;
    }

    /**
     * Rows are evaluated top to bottom during static initialization, each argument calling toChars
     * and then decode. All decoding therefore happens once per class load, before getContents can
     * be called. An exception raised while building any row would surface as an
     * ExceptionInInitializerError, and the class would be unusable.
     */
    static final Object[][] contents =
    {
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), decode(toChars(""))
            },
            {
                    decode(toChars("")),
                    decode(toChars(""))
            },
            {
                    decode(toChars("")), ""
            },
            {
                    decode(toChars("")), ""
            },
            {
                    decode(toChars("")), ""
            }
    };

    /**
     * Implements the abstract hook of ListResourceBundle; the base class calls it when it builds
     * its lookup map from the returned pairs.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy, so every instance of this
        // bundle reads the same decoded rows that were built when the class was initialized.
        return contents;
    }
}
