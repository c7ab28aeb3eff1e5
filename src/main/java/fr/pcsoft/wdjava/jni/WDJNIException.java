/*
 * Application error carrying only a message; WDJNIHelper raises it when a native method cannot be
 * linked.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.error.AppException;

// Erreur remontée par un appel à la bibliothèque native (ou son absence)
public class WDJNIException extends AppException {
	public WDJNIException(String pMsg) {
		super(pMsg);
	}
}
