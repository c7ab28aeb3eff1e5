/*
 * Calls a declared web service whose WSDL comes from a raw resource, and checks that failures come
 * back as a set ErreurDetectee flag, an empty result and an erreurInfo message rather than an
 * exception. setUp must run first: it gives the app context, a project and the URL's associated
 * file before the service is declared under that URL.
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.lorviza.asets.mast.R;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

@RunWith(RobolectricTestRunner.class)
public class WDWSManagerTest {
	private static final String URL = "https://www.survey-service.example/0/webservice/android/ReceiveSites.php?wsdl";

	@Before
	public void setUp() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// Reuses the existing project, if getInstance returns one, so the associated file is added
		// to it.
		WDProjet projet = WDProjet.getInstance() != null ? WDProjet.getInstance() : new WDProjet();
		projet.ajouterFichierAssocie(URL, R.raw.receivesites_14, "");
		WDWSManager.declarerWebService("ReceiveSites", URL);
	}

	// Le WSDL est lu mais refusé par WsdlParser (noms cachés vides) : l'appel finit en erreur signalée, sans exception
	@Test
	public void appelEnEchecSignaleParErreurDetectee() {
		// Two rounds: the second call must fail the same way as the first, so nothing left by the
		// first call may change the outcome.
		for (int i = 0; i < 2; i++) {
			// Cleared first so the assertion below sees the flag set by this call alone.
			WDObjet.setErreurDetectee(false);
			WDObjet res = WDWSManager.getClientWS("ReceiveSites", "ReceiveSites").invoquerMethode("rcv_sites", new WDChaineU("u|p|1"));
			assertTrue(WDObjet.ErreurDetectee.opEgal(true));
			assertEquals("", res.getString());
			String info = WDAPIVM.erreurInfo().getString();
			assertTrue(info, info.contains("rcv_sites") && info.contains("ReceiveSites"));
			assertTrue(info, info.contains("is not accepted"));
		}
	}

	@Test
	public void serviceNonDeclare() {
		WDObjet res = WDWSManager.getClientWS("Inconnu", "Inconnu").invoquerMethode("op", new WDChaineU("x"));
		assertTrue(WDObjet.ErreurDetectee.opEgal(true));
		assertEquals("", res.getString());
		assertTrue(WDAPIVM.erreurInfo().getString().contains("<Inconnu> is not declared"));
		// Le nom du service est sans casse ; un appel suivant remet ErreurDetectee à faux en commençant
		WDAPIVM.razErreur();
		assertFalse(WDObjet.ErreurDetectee.opEgal(true));
	}
}
