package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.lorviza.asets.mast.R;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;

@RunWith(RobolectricTestRunner.class)
public class WDAPIFichierTest {
	private String tmp;

	@Before
	public void init() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// initProjet: gsTempDir = fRepDonnees()+"/mast_tmp/", created with fRepCree when missing
		tmp = WDAPIFichier.fRepDonnees().opPlus("/mast_tmp/").getString();
		if (!WDAPIFichier.fRepertoireExiste(tmp).getBoolean()) {
			assertTrue(WDAPIFichier.fRepCree(tmp + "a/b").getBoolean());
		}
	}

	private void ecrire(String nom, String contenu) throws Exception {
		FileOutputStream out = new FileOutputStream(tmp + nom);
		out.write(contenu.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void repertoires() {
		assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getPath(), WDAPIFichier.fRepDonnees().getString());
		assertTrue(WDAPIFichier.fRepertoireExiste(tmp + "a/b").getBoolean());
		assertFalse(WDAPIFichier.fRepertoireExiste(tmp + "zz").getBoolean());
	}

	@Test
	public void listeTailleEtSuppressionParMotif() throws Exception {
		ecrire("x_bt_1.jpg", "");
		ecrire("x_bt_2.jpg", "12");
		ecrire("x_lg_1.jpg", "1");
		ecrire("a/x_bt_3.jpg", "1");
		assertEquals(tmp + "x_bt_1.jpg\r\n" + tmp + "x_bt_2.jpg", WDAPIFichier.fListeFichier(tmp + "x_bt_?.jpg", new WDEntier(2)).getString());
		assertEquals(3, WDAPIFichier.fListeFichier(tmp + "x_bt_*.jpg").getString().split("\r\n").length);
		assertTrue(WDAPIFichier.fTaille(tmp + "x_bt_1.jpg").opEgal(0));
		assertEquals(2, WDAPIFichier.fTaille(tmp + "x_bt_2.jpg").getInt());
		assertTrue(WDAPIFichier.fSupprime(tmp + "x_bt_1.jpg", 8).getBoolean());
		WDAPIFichier.fSupprime(new WDChaineU(tmp).opPlus(new WDChaineOptionnelle("/")).opPlus("*.jpg").getString());
		assertEquals("", WDAPIFichier.fListeFichier(tmp + "*.jpg", new WDEntier(2)).getString());
		assertTrue(WDAPIFichier.fFichierExiste(tmp + "a/x_bt_3.jpg").getBoolean());
	}

	@Test
	public void fichierAbsent() {
		assertTrue(WDAPIFichier.fSupprime(tmp + "absent.txt", 8).opEgal(false));
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDAPIVM.erreurInfo(1).getString().contains("absent.txt"));
		assertTrue(WDAPIFichier.fOuvre(tmp + "absent.csv", 1).opEgal(-1));
		assertEquals(-1, WDAPIFichier.fTaille(tmp + "absent.csv").getInt());
		assertFalse(WDAPIFichier.fFichierExiste(tmp + "absent.csv").getBoolean());
	}

	@Test
	public void lectureLigneParLigneJusquaChr4() throws Exception {
		ecrire("species.csv", "id|name\r\n1|Érable|x\r\n\r\n2|Carya");
		int id = WDAPIFichier.fOuvre(tmp + "species.csv", 1).getInt();
		assertEquals("id|name", WDAPIFichier.fLitLigne(id).getString());
		assertEquals("1|Érable|x", WDAPIFichier.fLitLigne(id).getString());
		assertEquals("", WDAPIFichier.fLitLigne(id).getString());
		assertEquals("2|Carya", WDAPIFichier.fLitLigne(id).getString());
		assertEquals("\u0004", WDAPIFichier.fLitLigne(id).getString());
		assertEquals(0, WDAPIFichier.fFerme(id).getInt());
		assertEquals(-1, WDAPIFichier.fFerme(id).getInt());
	}

	@Test
	public void ecritureBinaireEtTexte() throws Exception {
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 0, 1, 2 };
		int id = WDAPIFichier.fOuvre(tmp + "Obs_7_1.jpg", 512).getInt();
		assertTrue(id > 0);
		WDBuffer resultat = new WDBuffer(jpeg);
		assertEquals(5, WDAPIFichier.fEcrit(id, resultat, WDAPIChaine.taille(resultat).getInt()).getInt());
		WDAPIFichier.fFerme(id);
		assertEquals(5, new File(tmp + "Obs_7_1.jpg").length());
		assertTrue(WDAPIFichier.fCree(tmp + "a/Images.zip").opDiff(-1));
		assertTrue(WDAPIFichier.fCree(tmp + "zz/Images.zip").opEgal(-1));
		assertTrue(WDAPIFichier.fSauveTexte(tmp + "Other.txt", new WDChaineU("species: Noyer")).getBoolean());
		assertEquals(14, new File(tmp + "Other.txt").length());
	}

	@Test
	public void extraitRessourceAssociee() {
		new WDProjet().ajouterFichierAssocie("mast.REP", R.raw.mast_6, "");
		String base = WDAPIFichier.fRepDonnees().getString() + "/mast.REP";
		assertTrue(WDAPIFichier.fExtraitRessource("mast.REP", base).getBoolean());
		assertTrue(new File(base).length() > 0);
		assertTrue(WDAPIFichier.fExtraitRessource("absent.zip", tmp + "absent.zip").opEgal(false));
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
