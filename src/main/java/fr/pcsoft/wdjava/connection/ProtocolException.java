/*
 * Raised by ConnectionManager when a server reply code is not accepted, then caught there and
 * turned into a ConnectionException.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.error.AppException;

public final class ProtocolException extends AppException
{
	public ProtocolException(String pMsg)
	{
		super(pMsg);
	}
}
