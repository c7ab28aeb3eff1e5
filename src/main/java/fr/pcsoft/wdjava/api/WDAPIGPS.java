/*
 * Maps the WL GPS functions onto the LocationTracker singleton: choosing the provider, reading or
 * following its state, following positions, and stopping. Every GeoException becomes
 * WDErreurManager.raiseError instead of an exception. The functions that return a state return
 * null in that case. Procedures are passed by name and wrapped in a CallbackReference.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.location.LocationTracker;

/**
 * Fonctions GPS sur LocationTracker. Etats : 1 activé, 2 désactivé, 3 hors service, 4 indisponible, 5 disponible.
 */
public final class WDAPIGPS {
	// distance minimale entre deux positions suivies, en mètres (gpsSuitDeplacement sans distance)
	private static final double DISTANCE_MIN = 1.0;

	public static void gpsInitParametre(int nFournisseur, int nCriteres) {
		try {
			LocationTracker.getInstance().selectProvider(nFournisseur, nCriteres);
		} catch(GeoException e) {
			WDErreurManager.raiseError(e.getMessage());
		}
	}

	public static WDObjet gpsEtat() {
		try {
			return new WDEntier(LocationTracker.getInstance().getStatus());
		} catch(GeoException e) {
			WDErreurManager.raiseError(e.getMessage());
			// The caller gets null, not a state value, when the tracker fails.
			return null;
		}
	}

	/**
	 * Appelle la procédure nommée (avec l'état) à chaque changement d'état du fournisseur ; rend l'état courant.
	 */
	public static WDObjet gpsEtat(WDObjet procedure) {
		try {
			LocationTracker tracker = LocationTracker.getInstance();
			// Updates are started before the status is read, so the procedure gets changes from
			// then on and the caller still gets the current state.
			tracker.startStatusUpdates(new CallbackReference(procedure.getString()));
			return new WDEntier(tracker.getStatus());
		} catch(GeoException e) {
			WDErreurManager.raiseError(e.getMessage());
			return null;
		}
	}

	/**
	 * Appelle la procédure nommée avec chaque nouvelle position (WDGeoPosition).
	 * @param nIntervalle intervalle minimal entre deux positions, en centièmes de seconde
	 */
	public static void gpsSuitDeplacement(WDObjet procedure, int nIntervalle) {
		try {
			// nIntervalle is passed on unchanged, together with DISTANCE_MIN (1 metre) as the
			// minimal distance.
			LocationTracker.getInstance().startPositionUpdates(new CallbackReference(procedure.getString()), nIntervalle, DISTANCE_MIN);
		} catch(GeoException e) {
			WDErreurManager.raiseError(e.getMessage());
		}
	}

	public static void gpsTermine() {
		try {
			LocationTracker.getInstance().reset();
		} catch(GeoException e) {
			WDErreurManager.raiseError(e.getMessage());
		}
	}
}
