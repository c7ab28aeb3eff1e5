/*
 * Groups the VM-level WL functions: the error flag and message through WDErreurManager,
 * execution-mode checks read from Build, pausing or pumping the main thread, and program end.
 * Functions that report errors call razErreur on entry and setErreur on failure, after which
 * erreurInfo returns the stored message. finProgramme records its flag and message in static
 * fields, read back by isFinProgramme and getMessageFin, then finishes the application's tasks.
 */
package fr.pcsoft.wdjava.api;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.dialogue.AttenteReponse;

import java.util.List;

// Fonctions WL de la machine virtuelle : erreurs, mode d'exécution, multitâche, fin du programme
public final class WDAPIVM {
	/**
	 * Set to true only by finProgramme; nothing in this class sets it back.
	 */
	private static boolean finProgramme = false;
	private static String messageFin = "";

	private WDAPIVM() {
	}

	/** Erreur non fatale : mémorise le message (ErreurInfo) et passe ErreurDetectee à vrai. */
	public static void setErreur(String message) {
		WDErreurManager.reportError(message);
	}

	/** Début d'une fonction qui signale ses erreurs par ErreurDetectee. */
	public static void razErreur() {
		WDObjet.setErreurDetectee(false);
	}

	public static WDObjet erreurInfo() {
		return new WDChaine(WDErreurManager.getMessageErreur());
	}

	// Toutes les informations demandées par l'application (1, 19) sont des textes : le message de la dernière erreur
	public static WDObjet erreurInfo(int nInfo) {
		return erreurInfo();
	}

	public static WDObjet enModeAndroid() {
		return new WDBooleen(true);
	}

	// Emulateur Android (AVD) : empreinte et matériel des images système de l'émulateur
	public static WDObjet enModeEmulateurAndroid() {
		// Null Build fields become empty text so that the startsWith, equals and contains tests
		// below cannot throw.
		String empreinte = Build.FINGERPRINT != null ? Build.FINGERPRINT : "";
		String materiel = Build.HARDWARE != null ? Build.HARDWARE : "";
		String modele = Build.MODEL != null ? Build.MODEL : "";
		boolean emulateur = empreinte.startsWith("generic") || empreinte.startsWith("unknown")
				|| materiel.equals("goldfish") || materiel.equals("ranchu")
				|| modele.contains("Emulator") || modele.contains("Android SDK built for");
		return new WDBooleen(emulateur);
	}

	// Le simulateur de l'environnement de développement n'existe pas pour ce runtime : le code tourne sur un appareil ou un émulateur
	public static WDObjet enModeSimulateurAndroid() {
		return new WDBooleen(false);
	}

	/**
	 * Multitache(-1) (ou toute valeur négative) : traite les messages en attente de la file du thread principal.
	 * Valeur positive : attente en centièmes de seconde.
	 */
	public static void multitache(int nDuree) {
		// Zero does nothing, since neither branch runs.
		if (nDuree < 0) {
			traiterMessagesEnAttente();
		}
		else if (nDuree > 0) {
			try {
				// Converts hundredths of a second to milliseconds: 50 waits 500 ms. An interrupt
				// ends the wait early and restores the thread's interrupt flag for later code.
				Thread.sleep(nDuree * 10L);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	// Traite les messages déjà en file du thread principal : la réponse attendue est un message placé après eux
	private static void traiterMessagesEnAttente() {
		Looper looper = Looper.myLooper();
		// Off the main thread, including on a thread that has no Looper, the call returns at once
		// and processes nothing.
		if (looper == null || looper != Looper.getMainLooper()) {
			return;
		}
		final AttenteReponse fin = new AttenteReponse();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				fin.repondre(0);
			}
		});
		fin.attendre();
	}

	/** Fin du programme : ferme les tâches (activités) de l'application ; le message éventuel est tracé. */
	public static void finProgramme(WDObjet... parametres) {
		finProgramme = true;
		// Clears the message from any earlier call; only a string first argument sets a new one,
		// so FinProgramme(5) ends with empty text.
		messageFin = "";
		if (parametres != null && parametres.length > 0 && parametres[0] != null && parametres[0].isChaine()) {
			messageFin = parametres[0].getString();
			Log.i("WDAPIVM", messageFin);
		}
		Context context = WDAppManager.getAppContext();
		// Without an application context the flag is still set, but no task is closed.
		if (context == null) {
			return;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			// getAppTasks lists only this application's own tasks, so finishing each one closes
			// every activity stack of the app.
			List<ActivityManager.AppTask> taches = am.getAppTasks();
			if (taches != null) {
				for (ActivityManager.AppTask tache : taches) {
					tache.finishAndRemoveTask();
				}
			}
		}
	}

	public static boolean isFinProgramme() {
		return finProgramme;
	}

	public static String getMessageFin() {
		return messageFin;
	}
}
