/*
 * Exception type for XML loading and parsing errors; it adds nothing beyond AppException.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.error.AppException;

public final class XmlException extends AppException {
	public XmlException(String message) {
		super(message);
	}

	/**
	 * parseDocument uses this form for parse errors, with a localized headline and the parser's
	 * message as detail.
	 */
	public XmlException(String message, String detail) {
		super(message, detail);
	}
}
