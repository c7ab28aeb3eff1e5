/*
 * Carries the reason a query could not be parsed or executed.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

/** Requête SQL qui ne peut pas être analysée ou exécutée. */
public class WDInvalidSQLException extends Exception {
	public WDInvalidSQLException(String message) {
		super(message);
	}
}
