/*
 * Root of the integer-coded style property chain: subclasses answer the codes they know and call
 * up to these methods. These methods log an error built from two fixed texts around the unhandled
 * code, then getProperty returns null and setProperty drops the value.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class StyleBase
{
	
	private static final String[] texts={decodeText(splitText("")),decodeText(splitText(""))};
	
	// Decodes an obfuscated string with a rotating XOR key.
	private static String decodeText(char[] text) {
		// XORs each char in place with a key that repeats every five positions, so the passed
		// array is changed; intern() makes equal results share one String.
		for(int i=0,len=text.length;len>i;i++) {
			int xor;
			switch (i%5) {
				case 0:xor=11;break;
				case 1:xor=104;break;
				case 2:xor=46;break;
				case 3:xor=106;break;
				default:xor=77;
			}
			text[i]=(char) (xor^text[i]);
		}
		return new String(text).intern();
	}
	
	private static char[] splitText(String text) {
		char[] result = text.toCharArray();
		if(result.length==1) {
			result[0]^=77;
		}
		return result;
	}

	public Object getProperty(int p_nType)
	{
		DebugLog.error(texts[0]+p_nType+texts[1]);
		return null;
	}
	
	public void setProperty(int p_nType,Object p_valeur)
	{
		DebugLog.error(texts[0]+p_nType+texts[1]);
	}
}
