/*
 * Native-backed connection that forwards each operation to WDJNIHelper with an integer handle,
 * where 0 means closed. sendRequest and sendRequestAsync differ only in the mode passed, 2 or 1.
 * When a callback is given, both wrap it with WDCallback and pass the delay to the native call.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public final class JniConnection implements Connection {
	private static final String strings=decode(toChars(""));
	/**
	 * Set by ConnectionManager.openConnection from the native open call; isOpen only checks that
	 * it is non-zero.
	 */
	int handle=0;

	@Override
	public final void sendRequest(String url,String pKey,Callback pCb,int pDelay)
			throws WDJNIException {
		if(pCb==null) {
			WDJNIHelper.sendRequest(2, handle, url, pKey);
		} else {
			WDJNIHelper.sendRequestWithCallback(2,handle,url,pKey, WDCallback.wrap(pCb),pDelay);
		}
	}


	@Override
	public final void disconnect()
		throws WDJNIException
	{
		WDJNIHelper.closeConnection(handle);
		// Zeroing the handle makes isOpen false, so ConnectionManager.getConnection then rejects
		// this connection.
		handle=0;
	}

	@Override
	public final void sendRequestAsync(String url, String pKey, Callback pCb, int pDelay) throws WDJNIException {
		if(pCb==null) {
			WDJNIHelper.sendRequest(1, handle, url, pKey);
		} else {
			WDJNIHelper.sendRequestWithCallback(1,handle,url,pKey, WDCallback.wrap(pCb),pDelay);
		}
	}


	@Override
	public final boolean isOpen() {
		return handle!=0;
	}

	@Override
	public final void release() {}

	private static String decode(char[] pInStr)
	{
		int stop=pInStr.length;
		int val=0;
		for (int i=0;stop>i;i++)
		{
			switch(i%5) {
				case 0: val = 5; break;
				case 1: val = 120; break;
				case 2: val = 119; break;
				case 3: val = 1; break;
				default: val = 8;
			}
			pInStr[i]=(char)(pInStr[i] ^ val);
		}
		return new String(pInStr).intern();
	}

	private static char[] toChars(String pIn)
	{
		char[] _in=pIn.toCharArray();
		if(_in.length==1) {
			_in[0] = (char) ((int) _in[0] ^ 8);
		}
		return _in;
	}

}
