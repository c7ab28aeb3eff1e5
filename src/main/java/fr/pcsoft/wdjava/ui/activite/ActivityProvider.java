/*
 * Keeps the current activity behind a weak reference, so holding it never keeps an activity from
 * being collected; getCurrentActivity may return null.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import java.lang.ref.WeakReference;

// Activité au premier plan de l'application (celle de la dernière fenêtre créée ou reprise)
public final class ActivityProvider {
	private static WeakReference<Activity> courante = new WeakReference<Activity>(null);

	private ActivityProvider() {
	}

	public static Activity getCurrentActivity() {
		return courante.get();
	}

	public static Activity getActivity() {
		return getCurrentActivity();
	}

	static void setCurrentActivity(Activity activite) {
		courante = new WeakReference<Activity>(activite);
	}

	/**
	 * Clears only when the given activity is still the current one, so a late onDestroy of an
	 * older activity doesn't erase a newer one.
	 */
	static void oublier(Activity activite) {
		if (courante.get() == activite) {
			courante = new WeakReference<Activity>(null);
		}
	}
}
