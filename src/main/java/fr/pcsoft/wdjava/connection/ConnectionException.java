/*
 * Connection failure error that reports a fixed severity and duration of -1 instead of computed
 * values.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.error.AppException;

public final class ConnectionException extends AppException {
	public ConnectionException(String pMsg) {
		super(pMsg);
	}

	@Override
	public final int getSeverity() {
		return -1;
	}

	@Override
	public final long getDuration() {
		return -1L;
	}
}
