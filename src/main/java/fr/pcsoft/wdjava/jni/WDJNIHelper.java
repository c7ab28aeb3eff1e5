/*
 * Each public method calls the matching native function with the same arguments and turns an
 * UnsatisfiedLinkError into a WDJNIException carrying the error's message. openConnection returns
 * the native function's int result as it is.
 */
package fr.pcsoft.wdjava.jni;

// Appels à la bibliothèque native des connexions; une bibliothèque absente donne une WDJNIException
public final class WDJNIHelper {
	/**
	 * Native methods are linked when first called, so an unavailable library fails at that call,
	 * not when the class loads.
	 */
	private static native int jniOpenConnection(String pServer,String pLogin,String pPass,int pPort,int pOptions,int pTimeout,String pUser,String pPasswd);

	private static native void jniSendRequest(int pOp,int pHandle,String pUrl,String pKey);

	private static native void jniSendRequestWithCallback(int pOp,int pHandle,String pUrl,String pKey,Object pCallback,int pDelay);

	private static native void jniCloseConnection(int pHandle);

	public static int openConnection(String pServer,String pLogin,String pPass,int pPort,int pOptions,int pTimeout,String pUser,String pPasswd)
			throws WDJNIException {
		// Only UnsatisfiedLinkError is caught; any other error from the native call propagates
		// unchanged.
		try {
			return jniOpenConnection(pServer,pLogin,pPass,pPort,pOptions,pTimeout,pUser,pPasswd);
		} catch(UnsatisfiedLinkError e) {
			throw new WDJNIException(e.getMessage());
		}
	}

	public static void sendRequest(int pOp,int pHandle,String pUrl,String pKey) throws WDJNIException {
		try {
			jniSendRequest(pOp,pHandle,pUrl,pKey);
		} catch(UnsatisfiedLinkError e) {
			throw new WDJNIException(e.getMessage());
		}
	}

	public static void sendRequestWithCallback(int pOp,int pHandle,String pUrl,String pKey,Object pCallback,int pDelay)
			throws WDJNIException {
		try {
			jniSendRequestWithCallback(pOp,pHandle,pUrl,pKey,pCallback,pDelay);
		} catch(UnsatisfiedLinkError e) {
			throw new WDJNIException(e.getMessage());
		}
	}

	public static void closeConnection(int pHandle) throws WDJNIException {
		try {
			jniCloseConnection(pHandle);
		} catch(UnsatisfiedLinkError e) {
			throw new WDJNIException(e.getMessage());
		}
	}
}
