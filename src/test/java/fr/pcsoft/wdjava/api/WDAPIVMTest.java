/*
 * Checks the runtime's global services. These cover the error flag and message set by setErreur
 * and cleared by razErreur, the Android mode queries and multitache. They also cover parameters
 * persisted after initialiserProjet, and finProgramme along with the storage directory. Error
 * state lives in the static WDObjet.ErreurDetectee, so each check reads it right after the call
 * that sets it.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;

@RunWith(RobolectricTestRunner.class)
public class WDAPIVMTest {
	@Test
	public void erreurs() {
		WDAPIVM.setErreur("FTP: 550 not found");
		assertTrue(WDObjet.ErreurDetectee.opEgal(true));
		// erreurInfo with no argument gives the last message alone, so the concatenation is just
		// the prefix followed by the message.
		assertEquals("Failure.\r\nFTP: 550 not found", new WDChaineU("Failure.\r\n").opPlus(WDAPIVM.erreurInfo()).getString());
		// erreurInfo(19) is expected to return the same message text.
		assertEquals("FTP: 550 not found", WDAPIVM.erreurInfo(19).getString());
		WDAPIVM.razErreur();
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void modesEtMultitache() {
		assertTrue(WDAPIVM.enModeAndroid().opEgal(true));
		// Robolectric is neither the emulator nor the development simulator
		assertTrue(WDAPIVM.enModeEmulateurAndroid().opEgal(false) & WDAPIVM.enModeSimulateurAndroid().opEgal(false));
		// multitache(-1) runs the messages already waiting on the main thread
		final boolean[] ran = new boolean[1];
		new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> ran[0] = true);
		WDAPIVM.multitache(-1);
		assertTrue(ran[0]);
	}

	@Test
	public void parametresPersistants() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// initialiserProjet runs before any parameter call; the first load returns the default "1"
		// because nothing has been saved yet.
		new WDProjet().initialiserProjet("mast_android", "Android application", null);
		assertEquals("1", WDAPIPersist.chargeParametre("FIRST_RUN", new WDEntier(1).getString()).getString());
		WDAPIPersist.sauveParametre("FIRST_RUN", "3");
		WDAPIPersist.sauveParametre("LOGIN_NAME", "Élodie");
		// Saved as the text "3", the value reads back as the integer 3.
		assertEquals(3, WDAPIPersist.chargeParametre("FIRST_RUN", "1").getInt());
		assertEquals("Élodie", WDAPIPersist.chargeParametre("LOGIN_NAME", "").getString());
		// A key that was never saved returns the default given, here "".
		assertEquals("", WDAPIPersist.chargeParametre("LOGIN_PASS", "").getString());
	}

	@Test
	public void finProgrammeEtRepertoireDeStockage() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// finProgramme takes its message in an argument array; the test expects it to record the
		// end and keep the message, and the test goes on running afterwards.
		WDAPIVM.finProgramme(new WDObjet[] { new WDChaineU("Error while extracting the database.") });
		assertTrue(WDAPIVM.isFinProgramme());
		assertEquals("Error while extracting the database.", WDAPIVM.getMessageFin());
		String carte = WDAPISys.sysRepCarteStockage().opPlus("/DCIM/Camera/*.jpg").getString();
		// The storage path must be absolute and have no trailing slash; otherwise appending
		// "/DCIM/..." would give "//".
		assertTrue(carte, carte.startsWith("/") && !carte.contains("//"));
	}
}
