package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.lorviza.asets.mast.R;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;

@RunWith(RobolectricTestRunner.class)
public class WDAPIZipTest {
	private String rep;

	@Before
	public void init() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		new WDProjet();
		rep = WDAPIFichier.fRepDonnees().getString() + "/";
	}

	@Test
	public void sauvegardePuisExtraction() throws Exception {
		// Salvage_Data: zipCree + zipAjouteFichier(…, 0) of each data file
		for (String nom : new String[] { "sites.fic", "sites.ndx" }) {
			FileOutputStream out = new FileOutputStream(rep + nom);
			out.write(nom.getBytes("UTF-8"));
			out.close();
		}
		String archive = rep + "DB_1_me_android.zip";
		assertEquals(0, WDAPIZip.zipCree("MyArchive", archive).getInt());
		assertEquals(0, WDAPIZip.zipAjouteFichier("MyArchive", rep + "sites.fic", new WDEntier(0)).getInt());
		assertEquals(0, WDAPIZip.zipAjouteFichier("MyArchive", rep + "sites.ndx", new WDEntier(0)).getInt());
		assertEquals(0, WDAPIZip.zipFerme("myarchive").getInt());
		ZipFile zip = new ZipFile(archive);
		assertEquals(2, zip.size());
		assertTrue(zip.getEntry("sites.ndx") != null);
		zip.close();

		// fillData: HTML.zip extracted from the resources, opened and extracted (option 64)
		new WDProjet().ajouterFichierAssocie("HTML.zip", R.raw.html_4, "");
		assertTrue(WDAPIFichier.fExtraitRessource("HTML.zip", rep + "HTML.zip").getBoolean());
		assertEquals(0, WDAPIZip.zipOuvre("Archive", rep + "HTML.zip").getInt());
		assertEquals(0, WDAPIZip.zipExtraitTout("Archive", new WDChaineU(rep + "HTML"), 64).getInt());
		WDAPIZip.zipFerme("Archive");
		assertTrue(new File(rep + "HTML/index.html").length() > 0);
		assertTrue(new File(rep + "HTML.zip").canWrite());
	}

	@Test
	public void archiveAbsente() {
		assertEquals(1, WDAPIZip.zipOuvre("ArchiveImg", rep + "absent.zip").getInt());
		WDAPIZip.zipMsgErreur(1).getString();
		// the failed open leaves the label free
		assertEquals(0, WDAPIZip.zipCree("ArchiveImg", rep + "absent.zip").getInt());
		assertEquals(0, WDAPIZip.zipFerme("ArchiveImg").getInt());
	}

	@Test(expected = WDException.class)
	public void archiveNonOuverte() {
		WDAPIZip.zipFerme("NotOpen");
	}
}
