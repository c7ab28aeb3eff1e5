/*
 * Sets up a project and the application context, enables the GPS provider on the shadow
 * LocationManager, and then expects both gpsInitParametre and gpsSuitDeplacement to throw
 * WDException.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertThrows;

import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import static org.robolectric.Shadows.shadowOf;

/**
 * LocationTracker checks the project's access to the position under a permission name that is a hidden
 * (empty) string, so the GPS functions stop there with the runtime's error, before any provider is used.
 */
@RunWith(RobolectricTestRunner.class)
public class WDAPIGPSTest {
	@Test
	public void followingStopsAtTheHiddenAccessCheck() {
		new WDProjet() {
			@Override
			public String getPackageRacine() {
				return "edu.lorviza.asets.mast";
			}
		};
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// Enabling the provider rules out a disabled GPS as the cause of the exceptions expected
		// below.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertThrows(WDException.class, () -> WDAPIGPS.gpsInitParametre(4, 2));
		// The exception is expected even when a callback name and the 1000 argument are given, so
		// following is never set up.
		assertThrows(WDException.class, () -> WDAPIGPS.gpsSuitDeplacement(new WDChaineU("COL_NetProcs._Receive"), 1000));
	}
}
