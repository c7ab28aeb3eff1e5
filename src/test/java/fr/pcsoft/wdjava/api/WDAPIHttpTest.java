/*
 * Runs HTTPRequete against a server started from HttpStandIn on port 80, which serves the files
 * under stubs/http-root; the URL path after the host maps into that directory. A successful
 * request leaves its body in HTTPDonneResultat as raw bytes. A failed one sets the error and
 * leaves an empty result.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.lorviza.asets.mast.stubs.HttpStandIn;
import fr.pcsoft.wdjava.core.WDObjet;

// Needs -Djdk.net.hosts.file=stubs/hosts (the app's image host name -> the stand-in on this machine)
@RunWith(RobolectricTestRunner.class)
public class WDAPIHttpTest {
	private static final String IMAGES = "http://www.fieldsurvey.example/0/webservice/android/images/";

	@BeforeClass
	public static void server() throws Exception {
		HttpStandIn.start(80);
	}

	@Test
	public void fetchedImageIsKeptAsBytes() throws Exception {
		// HTTPRequete returns only a boolean and the body is read by a separate call, so
		// HTTPDonneResultat must follow the request it belongs to.
		assertTrue(WDAPIHttp.HTTPRequete(IMAGES + "Obs_101_5_1.jpg"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/http-root/0/webservice/android/images/Obs_101_5_1.jpg")),
				WDAPIHttp.HTTPDonneResultat().getDonneeBinaire());
	}

	@Test
	public void missingImage() {
		assertFalse(WDAPIHttp.HTTPRequete(IMAGES + "Obs_999_9_1.jpg"));
		assertTrue(WDObjet.isErreurDetectee());
		assertEquals("HTTP request " + IMAGES + "Obs_999_9_1.jpg failed: 404 Not Found", WDAPIVM.erreurInfo().getString());
		// After a 404 the result holds no bytes, so an error body is not returned as image data.
		assertEquals(0, WDAPIHttp.HTTPDonneResultat().getDonneeBinaire().length);
	}
}
