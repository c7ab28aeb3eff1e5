/*
 * Lists the exchange patterns an operation can follow: none, one-way, request-response,
 * solicit-response and notification.
 */
package fr.pcsoft.wdjava.ws.service;

/** Modèle d'échange d'une opération de portType, selon l'ordre de ses input/output. */
public enum ExchangePattern {
	NONE,
	ONE_WAY,
	REQUEST_RESPONSE,
	SOLICIT_RESPONSE,
	NOTIFICATION
}
