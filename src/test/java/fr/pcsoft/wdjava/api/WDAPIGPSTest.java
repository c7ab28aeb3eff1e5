package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import edu.lorviza.asets.mast.wdgen.GWDCPCOL_NetProcs;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

@RunWith(RobolectricTestRunner.class)
public class WDAPIGPSTest {
	private ShadowLocationManager locations;

	@Before
	public void projet() {
		new WDProjet() {
			@Override
			public String getPackageRacine() {
				return "edu.lorviza.asets.mast";
			}
		};
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
		GWDCPCOL_NetProcs.received.clear();
	}

	@After
	public void stop() {
		WDAPIGPS.gpsTermine();
	}

	private void follow() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		WDAPIGPS.gpsInitParametre(4, 2);
		WDAPIGPS.gpsSuitDeplacement(new WDChaineU("COL_NetProcs._Receive"), 1000);
	}

	private void move() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(41.757812);
		here.setLongitude(-88.197056);
		here.setAccuracy(12.5f);
		here.setTime(System.currentTimeMillis());
		locations.simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void positionReachesTheFollowingProcedure() {
		follow();
		move();
		assertEquals(1, GWDCPCOL_NetProcs.received.size());
		WDObjet position = GWDCPCOL_NetProcs.received.get(0);
		assertTrue(position instanceof WDGeoPosition);
		assertEquals(41.757812, position.getProp(EWDPropriete.PROP_LATITUDE).getDouble(), 1e-9);
		assertEquals(-88.197056, position.getProp(EWDPropriete.PROP_LONGITUDE).getDouble(), 1e-9);
		assertTrue(position.getProp(EWDPropriete.PROP_PRECISIONVALIDE).getBoolean());
		assertEquals(12.5, position.getProp(EWDPropriete.PROP_PRECISION).getDouble(), 1e-9);
	}

	@Test
	public void disabledProviderIsStatus2() {
		for (String provider : RuntimeEnvironment.getApplication().getSystemService(LocationManager.class).getAllProviders()) {
			locations.setProviderEnabled(provider, false);
		}
		WDAPIGPS.gpsInitParametre(4, 2);
		assertEquals(2, WDAPIGPS.gpsEtat().getInt());
	}

	@Test
	public void gpsTermineStopsTheUpdates() {
		follow();
		WDAPIGPS.gpsTermine();
		move();
		assertEquals(0, GWDCPCOL_NetProcs.received.size());
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}
