/*
 * Handles WL runtime errors in two ways, both of which first store the text that getMessageErreur
 * returns. Fatal errors throw a WDException after storing the text. Non-fatal errors set the
 * ErreurDetectee flag on WDObjet and log a warning, so the WL code keeps running and can test the
 * flag. resetErreur clears both the text and the flag when a function succeeds. handleException
 * sorts exceptions caught in tasks between these paths.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Erreurs WL.
 * - raiseError/throwError : erreur fatale, lève une WDException.
 * - reportError/signalError/report : erreur non fatale, mémorisée (voir getMessageErreur) et ErreurDetectee passe à vrai.
 */
public final class WDErreurManager {
	/**
	 * Last error text. It is a single static value, so each new error overwrites it; it is empty
	 * before any error and after resetErreur.
	 */
	private static String messageErreur = "";

	private WDErreurManager() {
	}

	public static void raiseError(String message) {
		raiseError(message, 0);
	}

	/**
	 * The text is stored before the throw, so getMessageErreur gives it even when the WDException
	 * is caught far away.
	 */
	public static void raiseError(String message, int code) {
		memoriser(message);
		throw new WDException(message, code);
	}

	public static void throwError(String message) {
		raiseError(message);
	}

	/**
	 * Stores the text, raises ErreurDetectee and logs a warning; it does not throw.
	 */
	public static void reportError(String message) {
		memoriser(message);
		WDObjet.setErreurDetectee(true);
		DebugLog.warning(message);
	}

	public static void reportError(String message, String[] details) {
		// Joins the message and details with line feeds: "A" with details {"b","c"} gives
		// "A\nb\nc". A null message counts as empty, and null details add nothing.
		StringBuilder sb = new StringBuilder(message != null ? message : "");
		if (details != null)
			for (String d : details)
				sb.append('\n').append(d);
		reportError(sb.toString());
	}

	public static void signalError(String message) {
		reportError(message);
	}

	public static void report(String message) {
		reportError(message);
	}

	/**
	 * A throwable without a message is reported by its toString, which at least gives its class
	 * name.
	 */
	public static void report(Throwable t) {
		reportError(t.getMessage() != null ? t.getMessage() : t.toString());
	}

	/**
	 * Logs the exception with its stack trace at INFO, then reports it as a non-fatal error.
	 */
	public static void reportException(Exception e) {
		DebugLog.log("WDErreurManager", e);
		report(e);
	}

	/** Exception attrapée dans une tâche : une WDException est relancée, les autres sont signalées. */
	public static void handleException(Throwable t) {
		// A WDException is thrown again unchanged so the WL error keeps going up. An Error such as
		// OutOfMemoryError is thrown again too. Any other exception, checked ones included, is
		// only reported and does not leave this method.
		if (t instanceof WDException)
			throw (WDException) t;
		if (t instanceof Error)
			throw (Error) t;
		report(t);
	}

	/** Fin sans erreur d'une fonction qui positionne ErreurDetectee. */
	public static void resetErreur() {
		// Clears both the text and the flag, so a later test of ErreurDetectee shows only errors
		// that came after this point.
		messageErreur = "";
		WDObjet.setErreurDetectee(false);
	}

	/**
	 * Stores "" for null, so getMessageErreur never returns null.
	 */
	private static void memoriser(String message) {
		messageErreur = message != null ? message : "";
	}

	public static String getMessageErreur() {
		return messageErreur;
	}
}
