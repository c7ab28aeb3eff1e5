/*
 * Resolves procedure names to callables with WDCallback and runs them. The project is given a
 * package root, the collection COL_TestProcs and the window WIN_TestWin. That lets a
 * collection.procedure name, a window.procedure name or a bare procedure name be found in
 * generated classes. The tests check the parameter count, how missing and extra arguments are
 * handled, and how errors surface.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.lorviza.asets.mast.wdgen.GWDCPCOL_TestProcs;
import edu.lorviza.asets.mast.wdgen.GWDFWIN_TestWin;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;

@RunWith(RobolectricTestRunner.class)
public class WDCallbackTest {
	@Before
	public void projet() {
		WDProjet projet = new WDProjet() {
			@Override
			public String getPackageRacine() {
				return "edu.lorviza.asets.mast";
			}
		};
		// Registering the collection's simple class name is what lets a bare procedure name be
		// searched in it.
		projet.setNomCollectionProcedure(new String[] { GWDCPCOL_TestProcs.class.getSimpleName() });
		// The window is registered as "WIN_TestWin" but looked up below as "win_testwin", so
		// window names match regardless of case.
		projet.ajouterFenetre("WIN_TestWin", new GWDFWIN_TestWin());
	}

	@Test
	public void collectionNameReachesItsProcedure() {
		WDCallback cb = WDCallback.create(new CallbackReference("COL_TestProcs.JoinArgs"));
		assertEquals(2, cb.getParameterCount());
		// The third argument, beyond the procedure's two parameters, is dropped.
		assertEquals("a|b", cb.execute(new WDChaine("a"), new WDChaine("b"), new WDChaine("extra")).getString());
		// a missing argument arrives as an empty string
		assertEquals("a|", cb.execute(new WDChaine("a")).getString());
	}

	@Test
	public void bareNameIsSearchedInTheProjectCollections() {
		assertEquals("x|y", WDCallback.create("JoinArgs").execute(WDCallback.createParameter("x"), WDCallback.createParameter("y")).getString());
	}

	@Test
	public void windowNameReachesTheRegisteredWindowsProcedure() {
		assertEquals("I am GWDFWIN_TestWin", WDCallback.create("win_testwin.WhoAmI").execute(new WDChaine("I am ")).getString());
	}

	@Test
	public void procedureErrorsComeOutUnwrapped() {
		try {
			// The WDException raised in _Fail is expected to reach the caller with its own message
			// "boom".
			assertNull(WDCallback.create("_Fail").execute(new WDChaine("boom")));
			fail();
		} catch (WDException e) {
			assertEquals("boom", e.getMessage());
		}
	}

	@Test(expected = WDException.class)
	public void missingProcedureRaisesWDException() {
		// The name is resolved in create, so an unknown procedure fails before any execute.
		WDCallback.create("COL_TestProcs.NoSuchProc");
	}
}
