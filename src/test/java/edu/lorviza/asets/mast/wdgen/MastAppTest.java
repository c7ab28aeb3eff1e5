package edu.lorviza.asets.mast.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.lorviza.asets.mast.stubs.StartApp;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

// The app as Android starts it (launcher, project, WIN_Main), with the FTP stand-in. Needs -Djdk.net.hosts.file=stubs/hosts.
@RunWith(RobolectricTestRunner.class)
public class MastAppTest {
	private Activity main;

	@Before
	public void firstStart() throws Exception {
		main = StartApp.start();
	}

	private static GWDFWIN_Main win() {
		return GWDPmast_android.ms_Project.mWD_WIN_Main;
	}

	private static String dir() {
		return GWDPmast_android.vWD_gsExtractDir.getString();
	}

	@Test
	public void firstStartFillsTheDataThenOpensTheIntroductionALaterStartDoesNot() throws Exception {
		assertEquals("WIN_Main", win().getName());
		assertTrue(new File(GWDPmast_android.vWD_sBasePath.getString()).isFile());
		assertTrue(new File(dir(), "HTML").list().length > 0);
		assertTrue(new File(GWDPmast_android.vWD_gsCSVFileFullPath.getString()).isFile());
		assertTrue(new File(dir(), "Images/Quercus_alba_lg_1.jpg").isFile());
		assertFalse(new File(dir(), "Images/Images.zip").exists());
		assertEquals(100, win().mWD_SCProgressBar.mWD_CTL_PROGRESS.getInt());
		assertFalse(win().mWD_SCProgressBar.mWD_CTL_PROGRESS.isVisible());
		assertEquals("Loading data...", win().mWD_STC_Notification1.getString());
		assertEquals(8, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("species")).getInt());
		for (int id = 1; id <= 8; id++) {
			assertTrue(((WDImage) GWDPmast_android.vWD_gArrThumbnails.get(id)).getLargeur() > 0);
		}
		assertEquals("7", WDAPIPersist.chargeParametre("FIRST_RUN", "1").getString());
		assertEquals("WIN_Introduction", ((GWDFWIN_Introduction.WDActiviteFenetre) StartApp.next(main)).getFenetre().getName());
		assertEquals(1, win().getPlan());

		main.finish();
		main = StartApp.start();
		assertNull(StartApp.next(main));
		assertEquals(8, WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent("species")).getInt());
		assertTrue(((WDImage) GWDPmast_android.vWD_gArrThumbnails.get(8)).getLargeur() > 0);
	}
}
