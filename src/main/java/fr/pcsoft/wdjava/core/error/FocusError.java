/*
 * Unchecked error that carries a UI object to focus: requestFocus either gives it focus at once or
 * posts a FocusRunnable to the main thread, depending on what the call context reports. Its
 * message and its single-line PrintStream trace come from a two-entry string table decoded once at
 * class load, and the other printStackTrace overloads print nothing.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.UIObject;
import fr.pcsoft.wdjava.ui.display.MainThreadPoster;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class FocusError extends Error
{
    /**
     * Each entry goes through toChars and then xorChars once, when the class loads.
     */
    private static final String[] messages = {
        xorChars(toChars("")),
        xorChars(toChars(""))
    };

    /**
     * Public and settable after construction; requestFocus does nothing while it is null.
     */
    public UIObject target;

    // XOR-decodes an entry of the string table with a 5-key cycle
    private static String xorChars(char[] ba)
    {
        int length = ba.length;
        for(int i = 0; length > i; i++){
            char ch = ba[i];
            int key;
            switch(i % 5){
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 87;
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
            // A one-character input gets an extra XOR with 0x57 before the five-key cycle.
            ba[0] = (char)(ba[0] ^ 0x57);
        }
        return ba;
    }

    public final void requestFocus()
    {
        if(target != null)
            if(!WDAppelContexte.getContexte().isInProgress(16, target) && !WDAppelContexte.getContexte().isInProgress(16, target)){
                target.prendreFocus();
            } else {
                // focus is taken later, through the UI thread
                MainThreadPoster.postToMainThread(new FocusRunnable(this, target));
            }
    }

    @Override
    public final String getMessage()
    {
        // The message is entry 1; entry 0 is used only by printStackTrace(PrintStream).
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
