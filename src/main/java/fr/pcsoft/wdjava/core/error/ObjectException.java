/*
 * Exception wrapping a WDObjet whose buildMessage turns an error code into localized text. The
 * message key is picked from a twenty-entry decoded table, first by code range, then by whether
 * the object reports isObjetAPCode, and then by the exact code. The object's name, type name or
 * string value fills the parameters. Keys and alternate texts are resolved through Messages, and
 * the exception's own getMessage stays empty.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.UIObject;

public final class ObjectException extends AppException
{
    /**
     * May be null; buildMessage then returns an empty string.
     */
    private WDObjet object;
    /**
     * buildMessage uses these indices directly, so reordering the entries changes which text each
     * code produces.
     */
    private static final String[] messages = {
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars(""))
    };

    public ObjectException(WDObjet wdobjet)
    {
        // The superclass message is empty; readable text comes only from buildMessage.
        super("");
        this.object = null;
        this.object = wdobjet;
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
                    key = 12;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 6;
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
            // A one-character input gets an extra XOR with 6 before the five-key cycle.
            ba[0] = (char)(ba[0] ^ 6);
        }
        return ba;
    }

    public final String buildMessage(int code)
    {
        // The debug check flags a null object but does not stop execution; the null branch below
        // still handles it.
        DebugLog.check(object != null, messages[10]);
        String s;
        if(object == null){
            s = "";
        } else
        if(code >= 1000 && code < 2000)
            if(!object.isObjetAPCode())
                s = Messages.getMessage(messages[12], object.getNomType(), Messages.getAltMessage(messages[17]));
            else
                switch(code){
                case 1004:
                    // Every case that calls getName casts the object to UIObject, which throws
                    // ClassCastException if it is not one. Code 1004 joins a name-based message
                    // and a type-based message with a newline.
                    s = Messages.getMessage(messages[1], ((UIObject) object).getName()) + "\n" + Messages.getMessage(messages[7], object.getNomType());
                    break;

                case 1008:
                    s = Messages.getMessage(messages[6], ((UIObject) object).getName());
                    break;

                case 1005:
                    s = Messages.getMessage(messages[19], ((UIObject) object).getName());
                    break;

                case 1017:
                    s = Messages.getMessage(messages[13], ((UIObject) object).getName(), Messages.getAltMessage(messages[15]));
                    break;

                case 1000:
                    // Only code 1000 uses the object's string value, and it needs no UIObject
                    // cast.
                    s = Messages.getMessage(messages[14], object.getString());
                    break;

                case 1011:
                // These three codes share one message built from name and type name.
                case 1019:
                case 1020:
                    s = Messages.getMessage(messages[16], ((UIObject) object).getName(), object.getNomType());
                    break;

                case 1018:
                    s = Messages.getMessage(messages[3], ((UIObject) object).getName(), object.getNomType());
                    break;

                case 1014:
                    s = Messages.getMessage(messages[11], ((UIObject) object).getName(), object.getNomType());
                    break;

                case 1012:
                    // Codes 1012, 1001, 1010 and 1007 all use key 5 and differ only in the
                    // alternate text. For example, 1001 gives messages[5] filled with the name and
                    // the alternate text for messages[18].
                    s = Messages.getMessage(messages[5], ((UIObject) object).getName(), Messages.getAltMessage(messages[0]));
                    break;

                case 1001:
                    s = Messages.getMessage(messages[5], ((UIObject) object).getName(), Messages.getAltMessage(messages[18]));
                    break;

                case 1015:
                    s = Messages.getMessage(messages[4], ((UIObject) object).getName(), object.getNomType());
                    break;

                case 1010:
                    s = Messages.getMessage(messages[5], ((UIObject) object).getName(), Messages.getAltMessage(messages[2]));
                    break;

                case 1016:
                    s = Messages.getMessage(messages[8], ((UIObject) object).getName(), object.getNomType());
                    break;

                case 1007:
                    s = Messages.getMessage(messages[5], ((UIObject) object).getName(), Messages.getAltMessage(messages[9]));
                    break;

                default:
                    // Codes in range with no case of their own, such as 1003, reuse key 5 with the
                    // code rendered by ConversionUtils.forCode as the second argument.
                    s = Messages.getMessage(messages[5], ((UIObject) object).getName(), ConversionUtils.forCode(code));
                    break;
                }
        else
            s = Messages.getMessage(messages[12], object.getNomType(), ConversionUtils.forCode(code));
        return s;
    }
}
