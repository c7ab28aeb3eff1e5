/*
 * Drives the longer jobs through the UI. Each test starts FtpStandIn on port 21, starts the app
 * and takes the first-start introduction, then taps buttons and answers dialogs. Answers are
 * posted to the main looper before the tap, so they run once the job's modal dialog lets messages
 * through. watch samples a control on every looper turn to record what a job displays. Results are
 * checked in the files FtpStandIn received, the temp folder and the data files.
 */
package edu.lorviza.asets.mast.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import edu.lorviza.asets.mast.stubs.FtpStandIn;
import edu.lorviza.asets.mast.stubs.StartApp;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

// The jobs of WIN_Settings, WIN_Salvage_Data, WIN_Main's Send and the procedures, run from the app with the
// stand-ins (needs -Djdk.net.hosts.file=stubs/hosts). Web-service steps stop at the WSDL parser's hidden names.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MastJobsTest {
	/**
	 * Only this start of the dialog text is compared when a job reaches a web-service call.
	 */
	private static final String WS_FAILURE = "Failure during the call to the Web service\n";
	private Activity main;
	/**
	 * Folder where FtpStandIn stores uploaded files, under the root its start returns.
	 */
	private Path uploads;
	/**
	 * Shared with the Runnable in watch: while true it reposts itself, so every watch needs a
	 * stopWatching to end the sampling.
	 */
	private boolean watching;

	@Before
	public void firstStart() throws Exception {
		// The FTP server is started before the app, so it is already listening when a job
		// connects.
		uploads = FtpStandIn.start(21).resolve("upload/photos/mast");
		main = StartApp.start();
		StartApp.next(main); // the introduction of the first start
	}

	private static GWDPmast_android project() {
		return GWDPmast_android.ms_Project;
	}

	/**
	 * main is replaced by the new start's activity; window state read afterwards comes from that
	 * start.
	 */
	private void restart() throws Exception {
		main.finish();
		main = StartApp.start();
	}

	// The LOGIN_* parameters as a login leaves them, then a restart (initProjet reads them)
	private void logIn() throws Exception {
		// Name/value pairs in turn; the ID and account reappear in the backup archive names
		// checked below.
		String[] login = { "LOGIN_ID", "7", "LOGIN_ACCOUNT", "jdoe", "LOGIN_NAME", "Jane Doe", "LOGIN_PASS", "secret",
				"LOGIN_EMAIL", "jane@example.org" };
		for (int i = 0; i < login.length; i += 2) {
			WDAPIPersist.sauveParametre(login[i], login[i + 1]);
		}
		restart();
	}

	// Taps the button; returns the window's activity it opens, if any
	private Activity tap(WDChamp button) throws Exception {
		// The click runs the button's code, including any job and its modal dialogs, before
		// returning; next then reports the window that code started.
		button.getVue().performClick();
		return StartApp.next(main);
	}

	// Answers the next dialog by tapping this button
	private static void answer(final int button) {
		// The click is posted rather than performed because the dialog does not exist yet; it runs
		// when the job shows its modal dialog and the main looper turns, so answer must come
		// before the tap.
		new Handler(Looper.getMainLooper()).post(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick());
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	// The successive values the control shows while a job runs (read each time the job lets messages through)
	private List<String> watch(final WDObjet control) {
		final List<String> seen = new ArrayList<>();
		final Handler h = new Handler(Looper.getMainLooper());
		watching = true;
		h.post(new Runnable() {
			public void run() {
				// A value is kept only when it differs from the last one kept, so showing 2, 2, 5
				// records [2, 5].
				if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(control.getString())) {
					seen.add(control.getString());
				}
				if (watching) {
					// Reposting samples once per looper turn for as long as the job runs.
					h.post(this);
				}
			}
		});
		return seen;
	}

	private void stopWatching() {
		watching = false;
		// idle runs the pending sample, which sees watching false and stops reposting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The switch control's view is a group whose first child is the CheckBox.
	 */
	private static CheckBox box(WDChamp interrupteur) {
		return (CheckBox) ((ViewGroup) interrupteur.getVue()).getChildAt(0);
	}

	private static String switches() {
		GWDFWIN_Settings s = project().mWD_WIN_Settings;
		// Gives the two states as, for example, "false true": keep-photos first, then saving.
		return box(s.mWD_CBOX_Confirm_Keep_Photos).isChecked() + " " + box(s.mWD_CBOX_Confirm_Saving).isChecked();
	}

	/**
	 * Writes a blank w×h JPEG at quality 90, creating parent folders first, and returns the same
	 * file.
	 */
	private static File jpeg(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	private static String size(File f) throws Exception {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the header is decoded, so size reads the dimensions without loading pixels, for
		// example "400x300".
		o.inJustDecodeBounds = true;
		try (InputStream in = new FileInputStream(f)) {
			BitmapFactory.decodeStream(in, null, o);
		}
		return o.outWidth + "x" + o.outHeight;
	}

	private static TableInfo dataFile(String file) {
		return WDAPIHF.getFichierSansCasseNiAccent(file);
	}

	/**
	 * Sets fields of the file's current record from name/value pairs; Integer and String values
	 * take different setValeur overloads, and any other type throws ClassCastException.
	 */
	private static void set(String file, Object... fieldsAndValues) {
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			WDObjet r = dataFile(file).getRubriqueSansCasseNiAccent((String) fieldsAndValues[i]);
			if (fieldsAndValues[i + 1] instanceof Integer) {
				r.setValeur((Integer) fieldsAndValues[i + 1]);
			} else {
				r.setValeur((String) fieldsAndValues[i + 1]);
			}
		}
	}

	private static String temp() {
		return GWDPmast_android.vWD_gsTempDir.getString();
	}

	@Test
	public void settingsSwitchesShowAfterARestartWhatWasSetEachOnItsOwn() throws Exception {
		// Opening and finishing Settings once shows the defaults: keep-photos off, saving on.
		tap(project().mWD_WIN_Main.mWD_BTN_Settings).finish();
		assertEquals("false true", switches());
		// Each switch is flipped on its own and followed by a restart, so each state read back was
		// stored, not just held by the window.
		box(project().mWD_WIN_Settings.mWD_CBOX_Confirm_Keep_Photos).performClick();
		restart();
		tap(project().mWD_WIN_Main.mWD_BTN_Settings).finish();
		assertEquals("true true", switches());
		box(project().mWD_WIN_Settings.mWD_CBOX_Confirm_Saving).performClick();
		restart();
		tap(project().mWD_WIN_Main.mWD_BTN_Settings);
		assertEquals("true false", switches());
	}

	@Test
	public void synchronizeAsksForALoginThenDownloadsWithProgressAndStopsAtTheWebService() throws Exception {
		GWDFWIN_Settings s = project().mWD_WIN_Settings;
		tap(project().mWD_WIN_Main.mWD_BTN_Settings).finish();
		tap(s.mWD_BTN_Sync);
		assertEquals("Please log in first to run this process.", message());

		logIn();
		tap(project().mWD_WIN_Main.mWD_BTN_Settings);
		File csv = new File(GWDPmast_android.vWD_gsCSVFileFullPath.getString());
		File image = new File(GWDPmast_android.vWD_gsExtractDir.getString(), "Images/Carya_ovata_lg_1.jpg");
		// Both deletions must succeed, so finding the CSV and the image again proves the sync
		// downloaded them.
		assertTrue(csv.delete() && image.delete());
		List<String> progress = watch(s.mWD_CTL_PROGRESS);
		// The confirmation appears during the tap, so the yes is queued first.
		answer(DialogInterface.BUTTON_POSITIVE);
		tap(s.mWD_BTN_Sync);
		stopWatching();
		assertTrue(csv.isFile() && image.isFile());
		assertFalse(new File(GWDPmast_android.vWD_gsExtractDir.getString(), "Images/Images.zip").exists());
		List<Integer> values = new ArrayList<>();
		for (String v : progress) {
			values.add(Integer.valueOf(v));
		}
		// Sampling can miss values shown between looper turns, so only these steps are required;
		// the whole list is the failure message.
		assertTrue(values.toString(), values.containsAll(Arrays.asList(2, 5, 10, 70, 75, 80))); // 70: images all in
		// The button label is left at the step where the job stopped.
		assertEquals("Downloading locations...", s.mWD_BTN_Sync.getLibelle());
		assertTrue(message(), message().startsWith(WS_FAILURE));
	}

	@Test
	public void synchronizeCanBeTappedAgainWhenTheServerCannotBeReached() throws Exception {
		logIn();
		GWDFWIN_Settings s = project().mWD_WIN_Settings;
		tap(project().mWD_WIN_Main.mWD_BTN_Settings);
		// Port 0 makes the system pick a free port; once the socket is closed nothing listens
		// there, so the FTP connection fails.
		try (ServerSocket free = new ServerSocket(0)) {
			GWDPmast_android.vWD_gnFTPPort.setValeur(free.getLocalPort()); // nothing listens there once closed
		}
		answer(DialogInterface.BUTTON_POSITIVE);
		tap(s.mWD_BTN_Sync);
		assertEquals("Unable to connect to the server.", message());
		// After the failure the label, the enabled state and the hidden progress bar are restored,
		// so Synchronize can be tapped again.
		assertEquals("Synchronize", s.mWD_BTN_Sync.getLibelle());
		assertTrue(s.mWD_BTN_Sync.getVue().isEnabled());
		assertFalse(s.mWD_CTL_PROGRESS.isVisible());
	}

	@Test
	public void backupAsksForALoginThenUploadsTheZippedDataFilesWithTheirPercentage() throws Exception {
		GWDFWIN_Salvage_Data b = project().mWD_WIN_Salvage_Data;
		tap(project().mWD_WIN_Main.mWD_BTN_Backup).finish();
		tap(b.mWD_BTN_BUTTON);
		assertEquals("This operation requires you to login first.", message());

		logIn();
		tap(project().mWD_WIN_Main.mWD_BTN_Backup);
		// The n-th round must find n archives, showing each upload gets a new name and does not
		// overwrite the one before.
		for (int n = 1; n <= 2; n++) { // a second back-up in the same session too
			List<String> shown = watch(b.mWD_STC_PCT);
			tap(b.mWD_BTN_BUTTON);
			stopWatching();
			// The last percentage displayed is 100%, and the label is hidden once the upload ends.
			assertEquals("100%", shown.get(shown.size() - 1));
			assertFalse(b.mWD_STC_PCT.isVisible());
			File[] zips = uploads.toFile().listFiles((d, name) -> name.startsWith("DB_7_jdoe_") && name.endsWith("_android.zip"));
			assertEquals(n, zips.length);
			try (ZipFile zip = new ZipFile(zips[0])) {
				// The archive holds at least one data file, matched on a lower-cased .fic ending.
				assertTrue(zip.stream().anyMatch(e -> e.getName().toLowerCase().endsWith(".fic")));
			}
			// The temp folder is empty after each upload.
			assertEquals(0, new File(temp()).list().length);
			Thread.sleep(1000); // another file name (the time is in it)
		}
	}

	@Test
	public void sendSaysWhenThereIsNothingThenMailsTheOtherSpeciesAndStopsAtTheWebService() throws Exception {
		logIn();
		tap(project().mWD_WIN_Main.mWD_BTN_Send);
		assertEquals("There are no observations to be sent", message());

		set("sites", "siteshortname", "Oak ridge", "sitesglobalid", 0, "speciesid", 1, "siteotherspecies", "",
				"sitedatedeployed", "20240115", "sitelatitude", "42.1", "sitelongitude", "-85.2");
		WDAPIHF.hAjoute(dataFile("sites"));
		// The id of the first site, read back after the add, links the observation to it.
		int site = dataFile("sites").getRubriqueSansCasseNiAccent("sitesid").getInt();
		set("sites", "siteshortname", "Back yard", "siteotherspecies", "Red mulberry");
		// Only the name and the other-species text are set for this second site; it is the one the
		// mail must list.
		WDAPIHF.hAjoute(dataFile("sites"));
		set("observation", "sitesid", site, "obsdate", "20240116", "obscount", 2, "obssubmitted", 0);
		// A 40x30 JPEG from the temp folder goes into the first photo memo of an observation with
		// obssubmitted 0.
		WDAPIHF.hAttacheMemo(dataFile("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("obsphoto1"),
				jpeg(new File(temp(), "photo.jpg"), 40, 30).getPath());
		WDAPIHF.hAjoute(dataFile("observation"));

		tap(project().mWD_WIN_Main.mWD_BTN_Send);
		// Exactly one Other_ text file is uploaded; its CRLF lines give sender, email, user id and
		// each 'Other' species with its site.
		File[] mails = uploads.toFile().listFiles((d, name) -> name.startsWith("Other_") && name.endsWith("_android.txt"));
		assertEquals(1, mails.length);
		assertEquals("From: Jane Doe\r\nEmail: jane@example.org\r\nUser ID: 7\r\nList of species marked as 'Other':\r\n"
				+ "Red mulberry @ Location: Back yard\r\n", new String(Files.readAllBytes(mails[0].toPath()), "UTF-8"));
		assertTrue(message(), message().startsWith(WS_FAILURE));
		// The progress bar is hidden again even though the job stopped at the web service.
		assertFalse(project().mWD_WIN_Main.mWD_SCProgressBar.mWD_CTL_PROGRESS.isVisible());
	}

	@Test
	public void photoProceduresMakeThumbnailsTurnAndResizeFetchAndCountPhotosAndCleanFiles() throws Exception {
		File dir = new File(temp());
		File thumb = new File(dir, "thumb.jpg");
		// The longer side is scaled to 128 and the other keeps the ratio: 320x200 gives 128x80
		// (200*128/320), and 150x300 gives 64x128 (150*128/300).
		GWDCPCOL_GlobalProcedures.fWD_createMiniature(new WDChaineU(jpeg(new File(dir, "wide.jpg"), 320, 200).getPath()), new WDChaineU(thumb.getPath()));
		assertEquals("128x80", size(thumb));
		GWDCPCOL_GlobalProcedures.fWD_createMiniature(new WDChaineU(jpeg(new File(dir, "tall.jpg"), 150, 300).getPath()), new WDChaineU(thumb.getPath()));
		assertEquals("64x128", size(thumb));

		File photo = jpeg(new File(dir, "photo.jpg"), 400, 300);
		ExifInterface exif = new ExifInterface(photo.getPath());
		// The orientation tag asks for a 90-degree turn, so ProcessPhoto has to rotate the 400x300
		// image.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// Trace: 400x300 decoded at half gives 200x150, turned it becomes 150x200, and scaling by
		// 1200/200 = 6 gives 900x1200.
		assertTrue(GWDCPCOL_GlobalProcedures.ProcessPhoto(photo.getPath()));
		assertEquals("900x1200", size(photo)); // half decoded, turned upright, then its longer side made 1200

		set("observation", "sitesid", 1, "obsdate", "20240116", "obscount", 1, "obssubmitted", 0, "obsglobalid", 101);
		// Both photo memos start empty, so the bytes found after the uploads below come from them.
		for (String memo : new String[] { "obsphoto1", "obsphoto2" }) {
			WDAPIHF.hAttacheMemo(dataFile("observation"), WDAPIHF.getRubriqueSansCasseNiAccent(memo), "");
		}
		WDAPIHF.hAjoute(dataFile("observation"));
		int id = dataFile("observation").getRubriqueSansCasseNiAccent("observationid").getInt();
		tap(project().mWD_WIN_Main.mWD_BTN_Settings);
		// After each call, the memo whose number is the name's last field must hold the bytes
		// served for that name, for observation global id 101.
		project().mWD_WIN_Settings.fWD_uploadImage(new WDChaineU("Obs_101_5_1.jpg"));
		project().mWD_WIN_Settings.fWD_uploadImage(new WDChaineU("Obs_101_5_2.jpg"));
		// The record is read again by its id, so the memos compared come from the data file.
		WDAPIHF.hLitRecherchePremier(dataFile("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("observationid"), new WDEntier(id));
		for (int n = 1; n <= 2; n++) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/http-root/0/webservice/android/images/Obs_101_5_" + n + ".jpg")),
					dataFile("observation").getRubriqueSansCasseNiAccent("obsphoto" + n).getDonneeBinaire());
		}
		GWDCPCOL_GlobalProcedures.fWD_totalPicturesSaved();
		assertEquals(2, GWDPmast_android.vWD_gnTotalPicturesTaken.getInt());

		// The download also left a copy in the temp folder; fWD_deleteTmpPhotos empties the whole
		// folder, earlier test JPEGs included.
		assertTrue(new File(dir, "Obs_101_5_2.jpg").isFile());
		GWDCPCOL_GlobalProcedures.fWD_deleteTmpPhotos();
		assertEquals(0, dir.list().length);

		// fWD_deleteZeroSize removes zero-byte files from the camera folder and leaves files with
		// content.
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		File empty = new File(camera, "empty.jpg");
		File full = jpeg(new File(camera, "full.jpg"), 10, 10);
		assertTrue(empty.createNewFile());
		GWDCPCOL_GlobalProcedures.fWD_deleteZeroSize();
		assertFalse(empty.exists());
		assertTrue(full.exists());
	}

	@Test
	public void projectDialogsReturnTheValueOfTheButtonTapped() {
		// Each row: dialog number, button tapped, value expected back, that button's label, and
		// the start of the message.
		Object[][] asked = { { 0, DialogInterface.BUTTON_NEUTRAL, 3, "Delete", "Do you want to modify or delete this observation?" },
				{ 1, DialogInterface.BUTTON_NEGATIVE, 2, "Yes", "Are you sure you want to exit the MI-MAST program?" },
				{ 2, DialogInterface.BUTTON_NEGATIVE, 2, "Gallery", "Use \"Camera\" if you are going to take a new picture." },
				{ 3, DialogInterface.BUTTON_POSITIVE, 1, "View", "Do you want to view or delete the photo?" } };
		for (Object[] q : asked) {
			answer((Integer) q[1]);
			// afficherDialogue waits until the queued answer taps the button, then returns that
			// button's value.
			assertEquals(q[2], project().afficherDialogue((Integer) q[0]).getInt());
			assertEquals(q[3], ((AlertDialog) ShadowDialog.getLatestDialog()).getButton((Integer) q[1]).getText().toString());
			assertTrue(message().startsWith((String) q[4]));
		}
		// Dialog 9 returns 0 without showing anything, so the latest dialog stays the one before.
		Dialog last = ShadowDialog.getLatestDialog();
		assertEquals(0, project().afficherDialogue(9).getInt());
		assertSame(last, ShadowDialog.getLatestDialog());
	}
}
