/*
 * Contract of a connection: two request methods, each taking a URL, a data text, a callback and a
 * timeout in seconds, plus disconnect, isOpen and release to manage the session's lifetime.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.error.AppException;

public interface Connection {
	
	void sendRequest(String pUrl,String pPostData,Callback pCallback,int pTimeoutInSeconds)
		throws AppException;


	void sendRequestAsync(String pUrl,String pPostData,Callback pCallback,int pTimeoutInSeconds)
			throws AppException;


	/**
	 * Ferme la connexion.
	 * 
	 * @throws AppException
	 *          en cas de probleme.
	 */
	void disconnect()
		throws AppException;

	boolean isOpen();

	public void release();
}
