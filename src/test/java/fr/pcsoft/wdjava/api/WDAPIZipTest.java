/*
 * Drives the archive functions, which refer to open archives by a label. zipCree or zipOuvre binds
 * a label to a file, zipAjouteFichier and zipExtraitTout act through it, and zipFerme releases it.
 * Labels match without regard to case, a failed open leaves the label free, and closing an unknown
 * label throws. The tests also reach ZipArchive and FileRegistry directly to check adding several
 * files in one call and read-only opening. All files sit in the directory given by fRepDonnees.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.lorviza.asets.mast.R;
import fr.pcsoft.wdjava.archive.FileRegistry;
import fr.pcsoft.wdjava.archive.ZipArchive;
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
		// The trailing "/" lets file names be appended directly.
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
		// A return code of 0 means success for every WDAPIZip call here.
		assertEquals(0, WDAPIZip.zipCree("MyArchive", archive).getInt());
		assertEquals(0, WDAPIZip.zipAjouteFichier("MyArchive", rep + "sites.fic", new WDEntier(0)).getInt());
		assertEquals(0, WDAPIZip.zipAjouteFichier("MyArchive", rep + "sites.ndx", new WDEntier(0)).getInt());
		// The label was created as "MyArchive" and is closed as "myarchive", so labels match
		// regardless of case.
		assertEquals(0, WDAPIZip.zipFerme("myarchive").getInt());
		ZipFile zip = new ZipFile(archive);
		// There are two entries, stored under bare file names: the entry is found as "sites.ndx",
		// without its directory.
		assertEquals(2, zip.size());
		assertTrue(zip.getEntry("sites.ndx") != null);
		zip.close();

		// fillData: HTML.zip extracted from the resources, opened and extracted (option 64)
		new WDProjet().ajouterFichierAssocie("HTML.zip", R.raw.html_4, "");
		assertTrue(WDAPIFichier.fExtraitRessource("HTML.zip", rep + "HTML.zip").getBoolean());
		assertEquals(0, WDAPIZip.zipOuvre("Archive", rep + "HTML.zip").getInt());
		// Option 64 is passed as fillData does; the entries are expected under rep + "HTML".
		assertEquals(0, WDAPIZip.zipExtraitTout("Archive", new WDChaineU(rep + "HTML"), 64).getInt());
		WDAPIZip.zipFerme("Archive");
		assertTrue(new File(rep + "HTML/index.html").length() > 0);
		// Extraction must not leave the source zip read-only.
		assertTrue(new File(rep + "HTML.zip").canWrite());
	}

	@Test
	public void archiveAbsente() {
		// Opening a missing file returns 1, and the message for that code is fetched with
		// zipMsgErreur.
		assertEquals(1, WDAPIZip.zipOuvre("ArchiveImg", rep + "absent.zip").getInt());
		WDAPIZip.zipMsgErreur(1).getString();
		// the failed open leaves the label free
		assertEquals(0, WDAPIZip.zipCree("ArchiveImg", rep + "absent.zip").getInt());
		assertEquals(0, WDAPIZip.zipFerme("ArchiveImg").getInt());
	}

	@Test
	public void archiveInvalideOuArchiveRelative() throws Exception {
		FileOutputStream out = new FileOutputStream(rep + "notes.zip");
		out.write("not an archive".getBytes("UTF-8"));
		out.close();
		// A file that is not a zip gives code 3, distinct from the code 1 for a missing file.
		assertEquals(3, WDAPIZip.zipOuvre("Notes", rep + "notes.zip").getInt());
		// the failed open leaves the label free
		assertEquals(0, WDAPIZip.zipCree("Notes", rep + "other.zip").getInt());
		// The invalid file is added as an ordinary entry of the new archive.
		assertEquals(0, WDAPIZip.zipAjouteFichier("Notes", rep + "notes.zip", new WDEntier(0)).getInt());
		assertEquals(0, WDAPIZip.zipFerme("Notes").getInt());
		// a relative name is the file in the application's directory: zipCree replaces it by an empty archive
		assertEquals(0, WDAPIZip.zipCree("Other", "other.zip").getInt());
		assertEquals(0, WDAPIZip.zipFerme("Other").getInt());
		// 22 bytes is the size of a zip holding only its end-of-central-directory record, that is,
		// an archive with no entries.
		assertEquals(22, new File(rep + "other.zip").length());
	}

	@Test
	public void plusieursFichiersEtLectureSeule() throws Exception {
		for (String nom : new String[] { "a.txt", "b.txt", "c.txt", "d.txt", "e.txt" }) {
			FileOutputStream out = new FileOutputStream(rep + nom);
			out.write(nom.getBytes("UTF-8"));
			out.close();
		}
		// several files in one call, to an empty archive then to one that has entries
		ZipArchive archive = new ZipArchive(rep + "list.zip");
		// createEmptyArchive writes the empty archive that addFiles then extends; the second
		// addFiles must keep the first two entries, giving 4.
		archive.createEmptyArchive();
		assertEquals(0, archive.addFiles(new String[] { rep + "a.txt", rep + "b.txt" }, false, ""));
		assertEquals(0, archive.addFiles(new String[] { rep + "c.txt", rep + "d.txt" }, false, ""));
		ZipFile zip = new ZipFile(rep + "list.zip");
		assertEquals(4, zip.size());
		zip.close();

		// opened without flag 1: read only for the archive functions, the file on disk keeps its rights
		assertEquals(0, FileRegistry.openFile("ReadOnly", rep + "list.zip", 0, false));
		try {
			FileRegistry.writeFile("ReadOnly", rep + "e.txt", "", false);
			fail();
		}
		catch (WDException e) {
			// refused
		}
		FileRegistry.closeFile("ReadOnly");
		// The refusal comes from FileRegistry, not from file permissions: the owner can still
		// write list.zip.
		assertTrue(Files.getPosixFilePermissions(new File(rep + "list.zip").toPath()).contains(PosixFilePermission.OWNER_WRITE));
	}

	@Test(expected = WDException.class)
	public void archiveNonOuverte() {
		// Closing a label that was never opened throws instead of returning an error code.
		WDAPIZip.zipFerme("NotOpen");
	}
}
