/*
 * Plain JUnit checks of the value rules shared by the WDObjet types. They cover how operators
 * convert between strings, integers, reals, booleans and dates, and when integer results widen to
 * real or 64-bit values. They also cover how arrays count from 1 and grow, and how WDErreurManager
 * sets and clears the global error flag.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

public class WDObjetRulesTest {

	@Test
	public void concatenationAvecUneChaine() {
		WDObjet n = new WDEntier(12);
		// A number joined with a string concatenates as text instead of adding.
		assertEquals("12 sites", n.opPlus(" sites").getString());
		assertEquals("id=7", new WDChaineU("id=").opPlus(new WDEntier(7)).getString());
		assertEquals("x0.5", new WDChaine("x").opPlus(0.5).getString());
		// la chaîne optionnelle n'est ajoutée que si elle manque
		assertEquals("/a/", new WDChaine("/a/").opPlus(new WDChaineOptionnelle("/")).getString());
		// Both "/a" and "/a/" end up as "/a/": only the first gets the "/".
		assertEquals("/a/", new WDChaine("/a").opPlus(new WDChaineOptionnelle("/")).getString());
	}

	@Test
	public void arithmetiqueEntiereEtReelle() {
		WDObjet r = new WDEntier(7).opPlus(5);
		// Integer plus integer stays a WDEntier; adding a real, as in the next lines, gives a
		// WDReel.
		assertTrue(r instanceof WDEntier);
		assertEquals(12, r.getInt());
		assertTrue(new WDEntier(1).opPlus(0.5) instanceof WDReel);
		assertEquals("1.5", new WDEntier(1).opPlus(0.5).getString());
		// Integer division gives a real when it is not exact (7 / 2 = 3.5) and prints without
		// decimals when it is (6 / 2 = 3).
		assertEquals("3.5", new WDEntier(7).opDiv(2).getString());
		assertEquals("3", new WDEntier(6).opDiv(new WDEntier(2)).getString());
		// A numeric string on the left is converted to a number for arithmetic.
		assertEquals(9, new WDChaine("12").opMoins(3).getInt());
		assertEquals(35, new WDChaine("7").opMult(new WDEntier(5)).getLong());
		// 50000 * 100000 = 5,000,000,000 is beyond the 32-bit range, so the product is expected to
		// widen rather than wrap.
		assertEquals(5000000000L, new WDEntier(50000).opMult(100000).getLong());
		WDObjet i = new WDEntier(41);
		i.opInc();
		assertEquals(42, i.getInt());
		try {
			new WDEntier(1).opDiv(0);
			fail();
		}
		catch (WDException e) {
			// division par 0
		}
		WDEntier e = new WDEntier();
		e.setValeur("12");
		assertEquals(12, e.getInt());
		e.setValeur(3.9);
		// Assigning 3.9 to an integer truncates it to 3 instead of rounding to 4.
		assertEquals(3, e.getInt());
		WDChaine c = new WDChaine();
		c.setValeur(2.5);
		assertEquals("2.5", c.getString());
		WDBooleen b = new WDBooleen();
		// Any non-zero value assigns true, and a true boolean prints as "1".
		b.setValeur(2);
		assertTrue(b.getBoolean());
		assertEquals("1", b.getString());
	}

	@Test
	public void comparaisonsChaineNombre() {
		// A string compared with a number is compared numerically: "10" > 9.
		assertTrue(new WDChaine("10").opSup(9));
		assertTrue(new WDChaine("10").opEgal(new WDReel(10.0)));
		assertTrue(new WDEntier(2).opInf(new WDChaine("10")));
		// chaîne contre chaîne : ordre lexicographique, égalité sensible à la casse
		assertTrue(new WDChaine("10").opInf("9"));
		assertFalse(new WDChaine("Abc").opEgal("abc"));
		assertTrue(new WDChaine("-1").opEgal("-1"));
		assertTrue(new WDChaine("abc").opDiff(0));
		assertTrue(new WDBooleen(true).opEgal(1));
		assertTrue(new WDEntier(0).opEgal(false));
		assertTrue(new WDEntier8(3).opSupEgal(3.0));
	}

	@Test
	public void tableauxIndicesDepuis1() {
		// Elements are addressed from 1 to 3; index 0 throws, and writing index 5 grows the size
		// to 5.
		WDTableauSimple t = new WDTableauSimple(new int[] { 3 }, 16);
		t.get(1).setValeur("None");
		t.get(3).setValeur("Many");
		assertEquals("None", t.get(new WDEntier(1)).getString());
		assertEquals(3, t.getSize());
		try {
			t.get(0);
			fail();
		}
		catch (WDException e) {
			// indice 0 interdit
		}
		t.get(5).setValeur("x");
		assertEquals(5, t.getSize());
		// In an array of size 0, ajouter returns the new count 1 and the element type stores "4"
		// as a WDEntier 4.
		WDTableauSimple v = new WDTableauSimple(new int[] { 0 }, 8);
		assertEquals(1, v.ajouter(new WDChaine("4")));
		assertEquals(4, v.get(1).getInt());
		assertTrue(v.get(1) instanceof WDEntier);
	}

	@Test
	public void datesEtHeures() {
		assertEquals("20261216", new WDDate(2026, 12, 16).getString());
		// The fourth argument is in milliseconds and is kept as hundredths: 70 ms prints as "07".
		assertEquals("09053007", new WDHeure(9, 5, 30, 70).getString());
		WDDateHeure dh = new WDDateHeure("2026121609053007");
		assertEquals("2026121609053007", dh.getString());
		// Adding one day to 31 December rolls over into the next year.
		assertEquals("20270101", new WDDate("20261231").opPlus(1).getString());
		// 2024 is a leap year: 30 days from 2 January to 1 February plus 29 in February gives 59.
		assertEquals(59, new WDDate("20240301").opMoins(new WDDate("20240102")).getInt());
		assertEquals("20261216_0905", new WDDate(2026, 12, 16).opPlus("_").opPlus("0905").getString());
		WDDate fin = new WDDate(2023, 2, 1);
		// setJour clamps a day past the end of the month: February 2023 has 28 days, so 31 becomes
		// 28.
		fin.setJour(31);
		assertEquals(28, fin.day);
	}

	@Test
	public void erreurDetectee() {
		// reportError sets the same static flag that ErreurDetectee exposes, and getMessageErreur
		// returns its text.
		WDErreurManager.reportError("echec");
		assertTrue(WDObjet.ErreurDetectee.opEgal(true));
		assertEquals("echec", WDErreurManager.getMessageErreur());
		WDErreurManager.resetErreur();
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
	}
}
