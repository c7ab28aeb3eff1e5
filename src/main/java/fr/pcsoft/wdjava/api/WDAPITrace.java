/*
 * Writes trace messages to the Android log at info level under the tag "Trace"; a null message
 * becomes empty text.
 */
package fr.pcsoft.wdjava.api;

import android.util.Log;

import fr.pcsoft.wdjava.core.WDObjet;

// Trace : les messages vont dans le journal Android
public final class WDAPITrace {
	public static final String TAG = "Trace";

	private WDAPITrace() {
	}

	public static void trace(String message) {
		Log.i(TAG, message != null ? message : "");
	}

	public static void trace(WDObjet valeur) {
		trace(valeur.getString());
	}
}
