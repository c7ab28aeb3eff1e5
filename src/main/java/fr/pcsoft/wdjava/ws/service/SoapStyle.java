/*
 * Distinguishes the RPC style from the document style for a binding or an operation.
 */
package fr.pcsoft.wdjava.ws.service;

/** Style d'une liaison ou d'une opération : RPC (élément enveloppe de l'opération) ou document. */
public enum SoapStyle {
	RPC,
	DOCUMENT
}
