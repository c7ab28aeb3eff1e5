/*
 * Exception tied to a component: when no message text is given, it looks up a localized message in
 * Messages using a key that the static initializer builds once at class load.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.component.Component;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.text.StringTools;

public final class ComponentException extends AppException
{
    private static final String defaultMessage;
    private Component component;

    public ComponentException(Component version)
    {
        // This public constructor always passes an empty message, so the default-message lookup is
        // always taken.
        this("", version);
    }

    private ComponentException(String s, Component version)
    {
        // The lookup runs on each construction; class initialization guarantees the static block
        // has set defaultMessage before any instance exists.
        super(StringTools.isEmpty(s) ? Messages.getMessage(defaultMessage) : s);
        component = version;
    }

    // XOR-decodes the default message key with a 5-key cycle
    static {
        // A one-character input gets an extra XOR with 0x33 before the five-key cycle runs.
        char[] ba = "".toCharArray();
        if(ba.length == 1){
            ba[0] = (char)(ba[0] ^ 0x33);
        }
        int length = ba.length;
        for(int i = 0; length > i; i++){
            char ch = ba[i];
            int key;
            switch(i % 5){
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 51;
                    break;
            }
            ba[i] = (char)(key ^ ch);
        }
        defaultMessage = new String(ba).intern();
    }
}
