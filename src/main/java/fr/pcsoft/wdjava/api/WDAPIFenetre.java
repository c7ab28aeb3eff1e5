/*
 * Opens WL windows by starting the Android activity nested in the window's class and handing it a
 * copy of the call's parameters, and stores the title for the next message box. ouvre and
 * ouvreFille, with or without parameters, all go through demarrer. demarrer finds the activity
 * class by reflection, clones the parameters into the window, then starts the activity from the
 * current activity or, failing that, from the application context.
 */
package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fonctions WL des fenêtres. Ouvrir une fenêtre démarre son activité (classe &lt;fenêtre&gt;$WDActiviteFenetre) ;
 * les paramètres sont remis à la fenêtre, qui les reçoit dans declarerGlobale quand l'activité est créée.
 */
public final class WDAPIFenetre {
	private WDAPIFenetre() {
	}

	public static void ouvre(WDFenetre fenetre) {
		ouvre(fenetre, new WDObjet[0]);
	}

	public static void ouvre(WDFenetre fenetre, WDObjet[] parametres) {
		demarrer(fenetre, parametres);
	}

	public static void ouvreFille(WDFenetre fenetre) {
		ouvreFille(fenetre, new WDObjet[0]);
	}

	public static void ouvreFille(WDFenetre fenetre, WDObjet[] parametres) {
		demarrer(fenetre, parametres);
	}

	private static void demarrer(WDFenetre fenetre, WDObjet[] parametres) {
		Class<?> classeActivite;
		try {
			// The lookup uses the runtime class name of the window plus "$WDActiviteFenetre", so
			// only a class nested in the window's own class is found.
			classeActivite = Class.forName(fenetre.getClass().getName() + "$WDActiviteFenetre");
		} catch (ClassNotFoundException e) {
			// The error is raised through WDErreurManager; no parameters are stored and no
			// activity starts.
			WDErreurManager.raiseError("La fenêtre " + fenetre.getName() + " n'a pas d'activité.");
			return;
		}
		// Paramètres copiés : la fenêtre reçoit leurs valeurs au moment de l'appel
		WDObjet[] valeurs = new WDObjet[parametres == null ? 0 : parametres.length];
		for (int i = 0; i < valeurs.length; i++) {
			valeurs[i] = parametres[i] == null ? null : parametres[i].getClone();
		}
		// Stored before startActivity so the parameters are already in place when the activity is
		// created.
		fenetre.setParametresOuverture(valeurs);
		Context context = ActivityProvider.getCurrentActivity();
		if (context == null) {
			context = WDAppManager.getAppContext();
		}
		Intent intent = new Intent(context, classeActivite);
		// Starting an activity from a context that is not an Activity, here the application
		// context, requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// Titre du prochain message (Info, Erreur, OuiNon, Dialogue, choix d'un média) ; gardé par le projet, il ne sert qu'une fois
	public static void titreSuivant(String titre) {
		// Without a project instance the title is dropped without any error.
		if (WDProjet.getInstance() != null) {
			WDProjet.getInstance().setTitreSuivant(titre);
		}
	}
}
