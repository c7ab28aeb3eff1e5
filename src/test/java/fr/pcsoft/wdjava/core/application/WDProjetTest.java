/*
 * Checks two WDProjet behaviours under Robolectric. A file registered with ajouterFichierAssocie
 * can be found and opened through ResourceLoader whatever the letter case of the key. fermerProjet
 * notifies each ProjectListener on its first call only.
 */
package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.lorviza.asets.mast.R;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;

@RunWith(RobolectricTestRunner.class)
public class WDProjetTest {
	@Test
	public void associatedFileOpensByKeyIgnoringCase() throws Exception {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		new WDProjet().ajouterFichierAssocie("HTML.zip", R.raw.html_4, "");
		// The file is registered as "HTML.zip" and queried as "html.ZIP", so the id matches only
		// if keys are compared without regard to case.
		assertEquals(R.raw.html_4, ResourceLoader.getRegisteredId("html.ZIP"));
		InputStream in = ResourceLoader.openRawStream("Html.Zip");
		assertNotNull(in);
		// the raw resource is the zip file: it starts with "PK"
		assertEquals('P', in.read());
		in.close();
	}

	@Test
	public void closingTheProjectTellsEachListenerOnce() {
		final int[] fermetures = { 0 };
		WDProjet projet = new WDProjet();
		projet.ajouterEcouteurProjet(new ProjectListener() {
			public void onChangementTitre(String titre) {}
			public void onCharsetChanged(String charset) {}
			public void onLowMemory() {}
			public void onFermetureProjet() {
				fermetures[0]++;
			}
		});
		projet.fermerProjet();
		// The second close must not call onFermetureProjet again, so the counter has to stay at 1.
		projet.fermerProjet();
		assertEquals(1, fermetures[0]);
	}
}
