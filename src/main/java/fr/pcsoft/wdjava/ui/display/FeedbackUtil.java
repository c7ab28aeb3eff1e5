/*
 * Picks the feedback for the current activity: a vibration when the VIBRATE permission is granted
 * and a vibrator exists, otherwise a haptic pulse on the window's decor view, and nothing without
 * an activity.
 */
package fr.pcsoft.wdjava.ui.display;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

// Retour tactile : une vibration de |duree| ms si l'application peut faire vibrer, sinon le retour haptique du système
final class FeedbackUtil {
	private FeedbackUtil() {
	}

	static void performFeedback(int duree) {
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite == null) {
			return;
		}
		if (activite.checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
			Vibrator vibreur = (Vibrator) activite.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibreur != null && vibreur.hasVibrator()) {
				// The sign is dropped: -40 and 40 both vibrate for 40 ms.
				vibreur.vibrate(Math.abs(duree));
				return;
			}
		}
		activite.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	}
}
