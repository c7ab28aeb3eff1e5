package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier8;

public class WDAPIChaineTest {
	private static String extrait(String s, int rang, String sep) {
		return WDAPIChaine.extraitChaine(new WDChaineU(s), rang, new WDChaineU(sep)).getString();
	}

	@Test
	public void extraitChaineParRang() {
		String ligne = "12|Shagbark hickory|Carya ovata||Hard";
		assertEquals("12", extrait(ligne, 1, "|"));
		assertEquals("", extrait(ligne, 4, "|"));
		assertEquals("Hard", extrait(ligne, 5, "|"));
		assertEquals("\u0004", extrait(ligne, 6, "|"));
		assertEquals("7", extrait("Obs_7_1.jpg", 2, "_"));
	}

	@Test
	public void extraitChaineEnumereJusquaChr4() {
		WDObjet sites = new WDChaineU("a|1#b|2");
		int suivant = new WDEntier8(-2147483647).getInt();
		assertEquals("a|1", WDAPIChaine.extraitChaine(sites, Integer.MIN_VALUE, new WDChaineU("#")).getString());
		// a rank inside the loop does not disturb the enumeration (Settings 877 between 870 and 906)
		assertEquals("1", extrait("a|1", 2, "|"));
		assertEquals("b|2", WDAPIChaine.extraitChaine(sites, suivant, new WDChaineU("#")).getString());
		assertEquals("\u0004", WDAPIChaine.extraitChaine(sites, suivant, new WDChaineU("#")).getString());
		assertEquals("\u0004", WDAPIChaine.extraitChaine(sites, suivant, new WDChaineU("#")).getString());
	}

	@Test
	public void tailleRemplaceMajusculeCompleteRep() {
		assertEquals(5, WDAPIChaine.taille(new WDChaineU("héllo")).getInt());
		assertEquals(3, WDAPIChaine.taille(new WDBuffer(new byte[] { 1, 0, (byte) 0xFF })).getInt());
		assertEquals("Carya_ovata_lg_1.jpg", WDAPIChaine.remplace(new WDChaineU("Carya_ovata_bt_1.jpg"), new WDChaineU("_bt_"), new WDChaineU("_lg_")).getString());
		assertEquals("16-DEC-2026", WDAPIChaine.remplace(WDAPIChaine.majuscule(new WDChaineU("16-Dec.-2026")), new WDChaineU("."), new WDChaineU("")).getString());
		assertEquals("/data/Resources/", WDAPIChaine.completeRep("/data/Resources").getString());
		assertEquals("/data/Resources/", WDAPIChaine.completeRep("/data/Resources/").getString());
	}
}
