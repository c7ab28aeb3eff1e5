// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2;

import java.io.IOException;

/** Faute SOAP renvoyée par le service (élément Fault du corps de la réponse). */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public final String faultcode;
	public final String faultstring;
	public final String detail;

	public SoapFault(String faultcode, String faultstring, String detail) {
		// The exception message is the faultstring when it is not empty, otherwise the faultcode,
		// which may itself be null when the Fault had none.
		super(faultstring != null && faultstring.length() > 0 ? faultstring : faultcode);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
		this.detail = detail;
	}
}
