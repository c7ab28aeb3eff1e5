/*
 * Checks the substring loop. pourTout walks a list string cut on a separator, exposes each piece
 * through getVariableParcours and copies it into the loop variable. After finParcours that
 * variable still holds the last piece.
 */
package fr.pcsoft.wdjava.core.parcours.chaine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaineU;

public class WDParcoursSousChaineTest {
	@Test
	public void chaqueMorceauPuisFin() {
		WDObjet fichier = new WDChaineU();
		// The list holds three entries separated by CR LF. fichier receives each entry in turn.
		IWDParcours p = WDParcoursSousChaine.pourTout(fichier, null, null, new WDChaineU("*.fic\r\n*.ndx\r\n*.mmo"), "\r\n", 2);
		StringBuilder vus = new StringBuilder();
		while (p.testParcours()) {
			vus.append(p.getVariableParcours().getString()).append(';');
		}
		p.finParcours();
		assertEquals("*.fic;*.ndx;*.mmo;", vus.toString());
		assertEquals("*.mmo", fichier.getString());
	}

	@Test
	public void listeVideAucunPassage() {
		// An empty list gives no pass at all, not a single empty piece.
		assertFalse(WDParcoursSousChaine.pourTout(new WDChaineU(), null, null, new WDChaineU(""), "\r\n", 2).testParcours());
	}
}
