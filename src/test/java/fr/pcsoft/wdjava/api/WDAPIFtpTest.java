/*
 * Exercises the FTP functions against a server started from FtpStandIn on port 21, whose files
 * live under the returned root path. Each test connects with ftpConnecte, transfers a file and
 * disconnects. Transfers name COL_NetProcs.Progress as their callback, and that callback records
 * entries in GWDCPCOL_NetProcs.progress. The list is therefore cleared before every test, and its
 * last entry is checked against the file size. Errors are read back through ErreurDetectee and
 * erreurInfo.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.lorviza.asets.mast.stubs.FtpStandIn;
import edu.lorviza.asets.mast.wdgen.GWDCPCOL_NetProcs;
import fr.pcsoft.wdjava.connection.ConnectionException;
import fr.pcsoft.wdjava.connection.ConnectionManager;
import fr.pcsoft.wdjava.connection.JniConnection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

// Needs -Djdk.net.hosts.file=stubs/hosts (the app's FTP host name -> the stand-in on this machine)
@RunWith(RobolectricTestRunner.class)
public class WDAPIFtpTest {
	private static final String SERVER = "ftp.files-host.example";
	/**
	 * The directory the FTP server serves; expected file contents are read from it and uploads are
	 * found in it.
	 */
	private static Path root;

	@BeforeClass
	public static void server() throws Exception {
		root = FtpStandIn.start(21);
	}

	@Before
	public void projet() {
		// The anonymous project supplies the package root under which the progress callback's
		// collection class is found.
		new WDProjet() {
			@Override
			public String getPackageRacine() {
				return "edu.lorviza.asets.mast";
			}
		};
		// progress is static and shared between tests, so without clearing it an earlier test's
		// entries could be read as the last entry.
		GWDCPCOL_NetProcs.progress.clear();
	}

	private static int connect() {
		int id = WDAPIFtp.ftpConnecte(SERVER, FtpStandIn.USER, FtpStandIn.PASSWORD, 21);
		// A negative id means the connection failed; refusedConnection expects -1.
		assertTrue(id >= 0);
		return id;
	}

	@Test
	public void downloadWithProgress() throws Exception {
		int id = connect();
		File local = File.createTempFile("Images", ".zip");
		local.deleteOnExit();
		assertTrue(WDAPIFtp.ftpRecupere(id, "/download/android/resources/Images/Images.zip", local.getPath(),
				new WDChaineU("COL_NetProcs.Progress")).getBoolean());
		WDAPIFtp.ftpDeconnecte(id);
		byte[] expected = Files.readAllBytes(root.resolve("download/android/resources/Images/Images.zip"));
		assertArrayEquals(expected, Files.readAllBytes(local.toPath()));
		// Each entry is a two-long array; the last must hold the full file length twice, showing
		// the transfer reached its end.
		long[] last = GWDCPCOL_NetProcs.progress.get(GWDCPCOL_NetProcs.progress.size() - 1);
		assertArrayEquals(new long[] { expected.length, expected.length }, last);
	}

	@Test
	public void uploadAddsTheFileNameToTheDirectory() throws Exception {
		int id = connect();
		File local = File.createTempFile("Obs_7_3_", ".jpg");
		local.deleteOnExit();
		Files.write(local.toPath(), new byte[40000]);
		// The remote target ends with "/", so the local file keeps its own name inside that
		// directory, as checked below with local.getName().
		WDObjet sent = WDAPIFtp.ftpEnvoie(id, local.getPath(), "/upload/photos/mast/", new WDChaineU("COL_NetProcs.Progress"));
		WDAPIFtp.ftpDeconnecte(id);
		assertTrue(sent.getBoolean());
		assertFalse(WDObjet.isErreurDetectee());
		assertEquals(40000, Files.size(root.resolve("upload/photos/mast/" + local.getName())));
		assertArrayEquals(new long[] { 40000, 40000 }, GWDCPCOL_NetProcs.progress.get(GWDCPCOL_NetProcs.progress.size() - 1));
	}

	@Test
	public void missingRemoteFile() throws Exception {
		int id = connect();
		// nanoTime gives a name that does not already exist, so the final exists check shows that
		// a failed download leaves no local file behind.
		File local = new File(System.getProperty("java.io.tmpdir"), "none-" + System.nanoTime() + ".csv");
		assertFalse(WDAPIFtp.ftpRecupere(id, "/download/android/Resources/Data/none.csv", local.getPath()).getBoolean());
		assertTrue(WDObjet.isErreurDetectee());
		// The error text is expected to carry the server's 550 reply as is.
		assertEquals("Download of /download/android/Resources/Data/none.csv failed: 550 /download/android/Resources/Data/none.csv: No such file or directory.",
				WDAPIVM.erreurInfo(1).getString());
		WDAPIFtp.ftpDeconnecte(id);
		assertFalse(local.exists());
	}

	@Test
	public void refusedConnection() {
		// Port 2121 has no server, so the connection is refused, -1 is returned and the error is
		// set.
		assertEquals(-1, WDAPIFtp.ftpConnecte(SERVER, FtpStandIn.USER, FtpStandIn.PASSWORD, 2121));
		assertTrue(WDObjet.isErreurDetectee());
		assertEquals("Connection to ftp.files-host.example:2121 failed: Connection refused", WDAPIVM.erreurInfo().getString());
	}

	@Test
	public void connectionNotYetOpen() throws Exception {
		// A freshly registered JniConnection has not been opened, so getConnection must throw
		// ConnectionException instead of returning it.
		int id = ConnectionManager.register(new JniConnection());
		try {
			ConnectionManager.getConnection(id);
			fail();
		}
		catch(ConnectionException e) {
			// refused: the connection is not open
		}
	}
}
