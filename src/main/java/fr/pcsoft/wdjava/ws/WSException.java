/*
 * Application exception for web service failures, carrying a message and optionally a field name,
 * both passed straight to AppException.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.error.AppException;

public final class WSException extends AppException {

	public WSException(String pi_sMessage) {
		super(pi_sMessage);
	}
	
	
	public WSException(String pi_sErrorMessage,String pi_sFieldName) {
		super(pi_sErrorMessage,pi_sFieldName);
	}
}
