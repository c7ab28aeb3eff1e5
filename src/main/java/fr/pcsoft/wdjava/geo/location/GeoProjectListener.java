/*
 * Project listener that acts only on project close. It resets the shared LocationTracker instance
 * if one exists, and logs a GeoException instead of letting it escape the close sequence.
 */
package fr.pcsoft.wdjava.geo.location;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.geo.GeoException;

// Arrête le suivi GPS à la fermeture du projet
final class GeoProjectListener implements EcouteurProjet {
	@Override
	public void onChangementTitre(String nouveauTitre) {
	}

	@Override
	public void onCharsetChanged(String nouveauCharset) {
	}

	@Override
	public void onFermetureProjet() {
		if(LocationTracker.instance != null) {
			try {
				LocationTracker.instance.reset();
			} catch(GeoException e) {
				DebugLog.log(e.getMessage(), e);
			}
		}
	}

	@Override
	public void onLowMemory() {
	}
}
