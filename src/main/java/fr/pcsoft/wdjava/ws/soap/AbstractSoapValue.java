/*
 * Base for SOAP values holding one string, set by parseString, returned by getTypeName and nulled
 * by release; copy duplicates the object through Object.clone.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class AbstractSoapValue
		implements
		SoapValue {
	private static final String logTag;
	
	// Decodes the obfuscated log message.
	static {
		char[] text = "".toCharArray();
		if(text.length==1) {
			text[0]^=116;
		}
		for(int i=0,len=text.length;len>i;i++) {
			int xor;
			switch (i%5) {
				case 0:xor=22;break;
				case 1:xor=109;break;
				case 2:xor=74;break;
				case 3:xor=79;break;
				default:xor=116;
			}
			text[i]=(char) (xor^text[i]);
		}
		logTag=new String(text).intern();
	}
	
	protected String value = "";

	@Override
	public final SoapValue copy() {
		try {
			// Object.clone throws CloneNotSupportedException unless the concrete class implements
			// Cloneable; then the exception is logged and copy returns null.
			return (SoapValue) clone();
		}
		catch (CloneNotSupportedException e) {
			DebugLog.logException(logTag, e);
		}
		return null;
	}


	@Override
	public final void parseString(String pi_sOption) {
		value = pi_sOption;
	}
	
	@Override
	public void release()
	{
		// After release, getTypeName returns null.
		value=null;
	}
	
	@Override
	public final String getTypeName()
	{
		return value;
	}
}
