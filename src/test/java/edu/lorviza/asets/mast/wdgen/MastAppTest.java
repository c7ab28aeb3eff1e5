/*
 * Starts the app through StartApp before every test and checks what a user sees. The first start
 * unpacks the data and thumbnails and opens WIN_Introduction, while a later start opens nothing
 * further. WIN_Main's loops list sites by name and observations with their site, the species list
 * leads to the guide and then to the large image, and the new-site window stops during its GPS
 * setup. Windows and globals are read from the project singleton and its static fields, not from
 * the activities.
 */
package edu.lorviza.asets.mast.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.lorviza.asets.mast.stubs.StartApp;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

// The app as Android starts it (launcher, project, WIN_Main), with the FTP stand-in. Needs -Djdk.net.hosts.file=stubs/hosts.
@RunWith(RobolectricTestRunner.class)
public class MastAppTest {
	/**
	 * The activity of the latest start; StartApp.next on it gives the activity it launched next,
	 * or null when it launched none.
	 */
	private Activity main;

	@Before
	public void firstStart() throws Exception {
		main = StartApp.start();
	}

	private static GWDFWIN_Main win() {
		return GWDPmast_android.ms_Project.mWD_WIN_Main;
	}

	/**
	 * The folder the data is extracted into; the HTML, Images and CSV checks below are made
	 * relative to it.
	 */
	private static String dir() {
		return GWDPmast_android.vWD_gsExtractDir.getString();
	}

	@Test
	public void firstStartFillsTheDataThenOpensTheIntroductionALaterStartDoesNot() throws Exception {
		assertEquals("WIN_Main", win().getName());
		// After the first start the base, the HTML pages, the CSV and the large images exist, and
		// the image archive has been removed once it was unpacked.
		assertTrue(new File(GWDPmast_android.vWD_sBasePath.getString()).isFile());
		assertTrue(new File(dir(), "HTML").list().length > 0);
		assertTrue(new File(GWDPmast_android.vWD_gsCSVFileFullPath.getString()).isFile());
		assertTrue(new File(dir(), "Images/Quercus_alba_lg_1.jpg").isFile());
		assertFalse(new File(dir(), "Images/Images.zip").exists());
		// The progress bar ends at 100 and is hidden again, while the notification keeps its
		// loading text.
		assertEquals(100, win().mWD_SCProgressBar.mWD_CTL_PROGRESS.getInt());
		assertFalse(win().mWD_SCProgressBar.mWD_CTL_PROGRESS.isVisible());
		assertEquals("Loading data...", win().mWD_STC_Notification1.getString());
		// Eight species rows are loaded, and every id from 1 to 8 has a decoded thumbnail of
		// non-zero width in the global thumbnail array.
		assertEquals(8, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("species")).getInt());
		for (int id = 1; id <= 8; id++) {
			assertTrue(((WDImage) GWDPmast_android.vWD_gArrThumbnails.get(id)).getLargeur() > 0);
		}
		// FIRST_RUN is read with "1" as the default for a missing value, so "7" proves the first
		// start saved it; the second start below then launches nothing.
		assertEquals("7", WDAPIPersist.chargeParametre("FIRST_RUN", "1").getString());
		assertEquals("WIN_Introduction", ((GWDFWIN_Introduction.WDActiviteFenetre) StartApp.next(main)).getFenetre().getName());
		assertEquals(1, win().getPlan());

		// The first activity is finished before starting again; the species rows and thumbnails
		// are still there without a new first-start pass.
		main.finish();
		main = StartApp.start();
		assertNull(StartApp.next(main));
		assertEquals(8, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("species")).getInt());
		assertTrue(((WDImage) GWDPmast_android.vWD_gArrThumbnails.get(8)).getLargeur() > 0);
	}

	/**
	 * Fills the current record of the file from name/value pairs, with names matched ignoring case
	 * and accents, adds it, and returns the new identifier: sitesid for "sites", observationid for
	 * any other file. An odd number of strings throws ArrayIndexOutOfBoundsException at the last
	 * name.
	 */
	private static long add(String file, String... itemsAndValues) {
		for (int i = 0; i < itemsAndValues.length; i += 2) {
			WDAPIHF.getFichierSansCasseNiAccent(file).getRubriqueSansCasseNiAccent(itemsAndValues[i]).setValeur(itemsAndValues[i + 1]);
		}
		assertTrue(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent(file)).getBoolean());
		return WDAPIHF.getFichierSansCasseNiAccent(file).getRubriqueSansCasseNiAccent(file.equals("sites") ? "sitesid" : "observationid").getLong();
	}

	/**
	 * Each row of a looper view is a group whose first child is the label the row shows.
	 */
	private static String row(LinearLayout rows, int i) {
		return ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString();
	}

	@Test
	public void mainListsTheSitesByNameAndTheObservationsWithTheirSite() {
		// Zeta is added before Alder, so Alder coming first in the rows shows the loop sorts by
		// name; the observation points at Zeta's returned id.
		long zeta = add("sites", "siteshortname", "Zeta ridge", "speciesid", "1");
		add("sites", "siteshortname", "Alder creek", "speciesid", "2");
		add("observation", "sitesid", String.valueOf(zeta), "obsdate", "20240915", "obscount", "3");
		// The records were added after the start had filled the loops, so both are reloaded before
		// their rows are read.
		win().fWD_loadLoopSites();
		win().fWD_loadLoopObs();
		LinearLayout sites = win().mWD_LOOP_Sites.getVueLignes();
		assertEquals(2, sites.getChildCount());
		assertEquals("Alder creek", row(sites, 0));
		assertEquals("Zeta ridge", row(sites, 1));
		assertEquals(1, win().mWD_LOOP_Obs.getVueLignes().getChildCount());
		// The observation row shows its date as day, abbreviated month and year, followed by its
		// site's short name.
		assertEquals("15-Sep-2024 Zeta ridge", row(win().mWD_LOOP_Obs.getVueLignes(), 0));
	}

	@Test
	public void speciesListOpensTheGuideWhoseThumbnailOpensTheLargeImage() throws Exception {
		// The first start's introduction is taken first, so the next launch seen from main is the
		// species list.
		StartApp.next(main); // the introduction
		win().mWD_BTN_Species.getVue().performClick();
		Activity list = StartApp.next(main);
		GWDFWIN_ListSpecies species = GWDPmast_android.ms_Project.mWD_WIN_ListSpecies;
		LinearLayout rows = species.mWD_LOOP_Species.getVueLignes();
		assertEquals(8, rows.getChildCount());
		ViewGroup first = (ViewGroup) rows.getChildAt(0);
		assertNotNull(((ImageView) first.getChildAt(0)).getDrawable());
		assertNotNull(((ImageView) ((ViewGroup) rows.getChildAt(7)).getChildAt(0)).getDrawable());
		assertEquals("White oak", ((TextView) first.getChildAt(1)).getText().toString());

		// Clicking the first row sets the selected-species global to 1 before the guide opens.
		first.performClick();
		assertEquals(1, GWDPmast_android.vWD_gnSelectedSpeciesID.getInt());
		Activity guide = StartApp.next(list);
		GWDFWIN_GuideDetail detail = GWDPmast_android.ms_Project.mWD_WIN_GuideDetail;
		assertEquals("White oak", ((TextView) detail.mWD_STC_Title.getVue()).getText().toString());
		LinearLayout thumbs = detail.mWD_LOOP_Thumbs.getVueLignes();
		assertEquals(1, thumbs.getChildCount());
		assertNotNull(((ImageView) ((ViewGroup) thumbs.getChildAt(0)).getChildAt(0)).getDrawable());
		assertTrue(detail.mWD_HTM_Description.getString().contains("<p>Quercus alba</p>"));

		// Clicking the only thumbnail opens WIN_ViewImage on the large image of the same species;
		// both paths go through File so separators compare alike.
		thumbs.getChildAt(0).performClick();
		StartApp.next(guide);
		GWDFWIN_ViewImage view = GWDPmast_android.ms_Project.mWD_WIN_ViewImage;
		assertEquals(new File(dir(), "Images/Quercus_alba_lg_1.jpg").getPath(), new File(view.mWD_IMG_Image.getString()).getPath());
		assertNotNull(((ImageView) view.mWD_IMG_Image.getVue()).getDrawable());
	}

	// The GPS labels stay empty: the site window's init (CheckGPS, Start_GPS) stops at gpsInitParametre, which
	// raises on the hidden (empty) permission name LocationTracker checks, before any position is followed.
	@Test
	public void newSiteWindowFollowsTheGpsUntilTheHiddenAccessCheck() throws Exception {
		win().mWD_BTN_NewSite.getVue().performClick();
		// The click itself returns normally; the WDException comes out when the queued window
		// start runs inside StartApp.next.
		assertThrows(fr.pcsoft.wdjava.core.erreur.WDException.class, () -> StartApp.next(main));
		// The global already names window 1 as the one following the GPS, showing the init ran up
		// to that point.
		assertEquals(1, GWDPmast_android.vWD_gnCurrentGPSWindow.getInt());
		assertEquals("", GWDPmast_android.ms_Project.mWD_WIN_CreateNewSite.mWD_STC_LatLon.getString());
	}
}
