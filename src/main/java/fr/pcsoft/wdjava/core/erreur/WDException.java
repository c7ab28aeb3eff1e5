/*
 * Unchecked exception that WDErreurManager.raiseError throws for fatal WL errors, with a numeric
 * code next to the message and an optional cause.
 */
package fr.pcsoft.wdjava.core.erreur;

// Erreur WL levée à l'exécution (non vérifiée)
public class WDException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Error code. The constructors without a code, and raiseError without one, set it to 0.
	 */
	private final int code;

	public WDException(String message) {
		this(message, 0, null);
	}

	public WDException(String message, Throwable cause) {
		this(message, 0, cause);
	}

	public WDException(String message, int code) {
		this(message, code, null);
	}

	/**
	 * Every other constructor ends here; a null cause means no chained exception.
	 */
	public WDException(String message, int code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** Fin d'un bloc qui a traité l'exception : le runtime ne garde pas d'exception en cours. */
	public static void reset() {
	}
}
