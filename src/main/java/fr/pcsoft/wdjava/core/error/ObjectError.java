/*
 * Unchecked error carrying a UI object. Its message and its single-line PrintStream trace come
 * from a two-entry string table decoded once at class load. The no-argument and PrintWriter
 * printStackTrace overloads write nothing.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.ui.UIObject;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class ObjectError extends Error
{
    private static final String[] messages = {
        xorChars(toChars("")),
        xorChars(toChars(""))
    };

    /**
     * Public, so callers can read or replace it after construction.
     */
    public UIObject target;

    public ObjectError(UIObject uiobject)
    {
        this.target = null;
        this.target = uiobject;
    }

    // XOR-decodes an entry of the string table with a 5-key cycle
    private static String xorChars(char[] ba)
    {
        int length = ba.length;
        for(int i = 0; length > i; i++){
            char ch = ba[i];
            int key;
            switch(i % 5){
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 52;
                    break;
            }
            ba[i] = (char)(key ^ ch);
        }
        return new String(ba).intern();
    }

    private static char[] toChars(String s)
    {
        char[] ba = s.toCharArray();
        if(ba.length == 1){
            // A one-character input gets an extra XOR with 0x34 before the five-key cycle.
            ba[0] = (char)(ba[0] ^ 0x34);
        }
        return ba;
    }

    @Override
    public final String getMessage()
    {
        // The message is entry 1; entry 0 is printed only by printStackTrace(PrintStream).
        return messages[1];
    }

    @Override
    public final void printStackTrace()
    {
    }

    @Override
    public final void printStackTrace(PrintStream ps)
    {
        ps.println(messages[0]);
    }

    @Override
    public final void printStackTrace(PrintWriter pw)
    {
    }
}
