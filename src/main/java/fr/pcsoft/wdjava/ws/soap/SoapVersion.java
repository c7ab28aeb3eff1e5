/*
 * Tells which SOAP version, 1.1 or 1.2, a binding of the WSDL uses.
 */
package fr.pcsoft.wdjava.ws.soap;

/** Version SOAP d'une liaison (binding) du WSDL. */
public enum SoapVersion {
	VERSION_11,
	VERSION_12
}
