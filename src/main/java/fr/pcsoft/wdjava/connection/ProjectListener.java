/*
 * Project listener that disconnects every non-null connection in ConnectionManager's slot list
 * when the project closes; the other events do nothing.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class ProjectListener implements EcouteurProjet {
	@Override
	public final void onChangementTitre(String title) {

	}

	@Override
	public final void onFermetureProjet() {
		if(ConnectionManager.connections!=null) {
			for (Connection con : ConnectionManager.connections) {
				if (con != null) {
					// Each failure is logged and skipped, so one failing connection does not stop
					// the others from disconnecting.
					try {
						con.disconnect();
					} catch (Exception e) {
						DebugLog.log(ConnectionManager.strings[0], e);
					}
				}
			}
		}
	}

	@Override
	public final void onLowMemory() {

	}

	@Override
	public final void onCharsetChanged(String charsetname) {

	}
}
