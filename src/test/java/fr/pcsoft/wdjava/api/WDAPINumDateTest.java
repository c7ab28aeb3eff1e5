/*
 * Plain JUnit checks, with no Android runtime, of number formatting, date formatting and array
 * growth. numeriqueVersChaine takes printf-like formats such as "3.4f" and "+5.1f". dateVersChaine
 * takes either a WDDate or an eight-digit date string. ajoute appends to a one-dimensional integer
 * array.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

public class WDAPINumDateTest {
	@Test
	public void numeriqueVersChaineFormatsDeLApplication() {
		assertEquals("41.7578", WDAPINum.numeriqueVersChaine(new WDReel(41.757812), "3.4f").getString());
		// The "+" flag forces a sign only on positive numbers; negatives keep their minus and are
		// rounded to four decimals, so -88.197056 gives -88.1971.
		assertEquals("-88.1971", WDAPINum.numeriqueVersChaine(new WDReel(-88.197056), "+3.4f").getString());
		assertEquals("+41.7578", WDAPINum.numeriqueVersChaine(new WDReel(41.757812), "+3.4f").getString());
		// metres to feet as in _GetPosition: 3 / 0.3048 = 9.84
		assertEquals(" +9.8", WDAPINum.numeriqueVersChaine(new WDReel(3).opDiv(0.3048), "+5.1f").getString());
	}

	@Test(expected = WDException.class)
	public void formatInconnuRefuse() {
		WDAPINum.numeriqueVersChaine(new WDReel(1), "3.4z");
	}

	@Test
	public void dates() {
		assertEquals("16-Dec-2026", WDAPIDate.dateVersChaine(new WDChaineU("20261216"), "DD-MMM-YYYY").getString());
		assertEquals("05/03/26", WDAPIDate.dateVersChaine(new WDDate(2026, 3, 5), "DD/MM/YY").getString());
		// An empty date string gives an empty result rather than an error.
		assertEquals("", WDAPIDate.dateVersChaine(new WDChaineU(""), "DD-MMM-YYYY").getString());
		String nom = new WDChaineU("Other_").opPlus(WDAPIDate.dateSys()).opPlus("_").opPlus(WDAPIDate.heureSys()).getString();
		// dateSys and heureSys each give eight digits, so the built name matches this pattern.
		assertTrue(nom, nom.matches("Other_\\d{8}_\\d{8}"));
	}

	@Test
	public void ajouteAgranditLeTableau() {
		WDTableauSimple t = new WDTableauSimple(new int[] { 0 }, CoreConstants.TYPE_ENTIER);
		WDAPICollection.ajoute(t, new WDChaineU("3"));
		// ajoute returns the new size; the earlier string "3" was stored as the integer 3 because
		// of the array's element type.
		assertEquals(2, WDAPICollection.ajoute(t, new WDEntier(5)).getInt());
		assertEquals(2, t.getSize());
		assertEquals(3, t.get(1).getInt());
	}
}
