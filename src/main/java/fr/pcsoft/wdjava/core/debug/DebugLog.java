/*
 * Sends the framework's diagnostic messages to the java.util.logging logger named "wdjava". Many
 * entry points exist under different names but lead to one private writer at three levels: INFO
 * for log, WARNING for warning and report, SEVERE for error and its variants, reportException
 * included. The consistency checks only log a warning and never throw, so execution goes on after
 * a failed check.
 */
package fr.pcsoft.wdjava.core.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

// Journal de mise au point du framework (java.util.logging, redirigé vers le journal système sous Android)
public final class DebugLog {
	private static final Logger LOGGER = Logger.getLogger("wdjava");

	private DebugLog() {
	}

	/**
	 * With a throwable the record carries its stack trace; without one only the text is logged.
	 */
	private static void ecrire(Level niveau, String message, Throwable t) {
		if (t != null)
			LOGGER.log(niveau, message, t);
		else
			LOGGER.log(niveau, message);
	}

	public static void log(String message) {
		ecrire(Level.INFO, message, null);
	}

	public static void log(String message, Throwable t) {
		ecrire(Level.INFO, message, t);
	}

	/**
	 * Lets callers keep conditional trace calls in place; nothing is logged when actif is false.
	 */
	public static void log(boolean actif, String message) {
		if (actif)
			log(message);
	}

	public static void logMessage(String message) {
		log(message);
	}

	public static void warning(String message) {
		ecrire(Level.WARNING, message, null);
	}

	public static void warn(String message) {
		warning(message);
	}

	public static void error(String message) {
		ecrire(Level.SEVERE, message, null);
	}

	public static void error(String message, Throwable t) {
		ecrire(Level.SEVERE, message, t);
	}

	public static void logError(String message) {
		error(message);
	}

	public static void logError(String message, Throwable t) {
		error(message, t);
	}

	public static void logException(String message, Throwable t) {
		error(message, t);
	}

	public static void report(String message) {
		warning(message);
	}

	/**
	 * The one-argument report logs only a warning, while this one also attaches the throwable at
	 * WARNING level.
	 */
	public static void report(String message, Throwable t) {
		ecrire(Level.WARNING, message, t);
	}

	/**
	 * Unlike report, this variant logs at SEVERE.
	 */
	public static void reportException(String message, Throwable t) {
		error(message, t);
	}

	/** Vérification de cohérence : journalise le message quand la condition est fausse. */
	public static void check(boolean condition, String message) {
		if (!condition)
			warning(message);
	}

	/**
	 * Does not throw when the condition is false; it only logs a warning, the same as check.
	 */
	public static void assertTrue(boolean condition, String message) {
		check(condition, message);
	}
}
