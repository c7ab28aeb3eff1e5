/*
 * Drives the data API end to end on files built from the registered analysis "mast". init
 * registers the analysis, deletes any .fic files in the data directory, reconnects every file
 * there and creates them, so each test starts on empty species, sites and observation files.
 * Helpers look files and items up by name, ignoring case and accents. ajouter fills items, calls
 * hAjoute and returns the automatic id. The tests cover record edits, nested filtered loops,
 * memos, a file reset, a generated query, missing-file errors, the SQLite adapter, link specs and
 * descriptor serialisation.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.lorviza.asets.mast.R;
import edu.lorviza.asets.mast.wdgen.GWDRQRY_Sites_Alphabetical;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.database.hf.binding.ChainBinding;
import fr.pcsoft.wdjava.database.hf.binding.LinkBinding;
import fr.pcsoft.wdjava.database.hf.catalog.IndexDescriptor;
import fr.pcsoft.wdjava.database.hf.sqlite.SQLiteDatabaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class WDAPIHFTest {
	private WDProjet projet;
	/**
	 * Data directory given by fRepDonnees. The helpers, file checks and memo files all use it.
	 */
	private String rep;

	// Set-up as the app does: analysis "mast", its registered resource, connection on fRepDonnees(), files created
	@Before
	public void init() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		projet = new WDProjet();
		projet.setNomAnalyseProjet("mast");
		// With automatic creation on, a missing data file is created rather than reported.
		// missingDataFileIsReported turns this off to see the error.
		projet.setCreationAutomatiqueFichierDonnees(true);
		projet.ajouterFichierAssocie("mast.REP", R.raw.mast_6, "");
		rep = WDAPIFichier.fRepDonnees().getString();
		// The .fic files are deleted before connecting so that every test starts empty, with ids
		// starting again at 1.
		WDAPIFichier.fSupprime(rep + "/*.fic");
		assertTrue(connecter(rep));
		// "*" applies creation to every file of the analysis.
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaineU("*")).getBoolean());
	}

	/**
	 * Points every file at source through a new connection object. Returns the boolean result of
	 * hChangeConnexion.
	 */
	private static boolean connecter(String source) {
		WDObjet cnt = new WDHF_Connexion("cntConnection");
		cnt.setSource(source);
		return WDAPIHF.hChangeConnexion(new WDChaineU("*"), cnt).getBoolean();
	}

	private static TableInfo fichier(String fichier) {
		return WDAPIHF.getFichierSansCasseNiAccent(fichier);
	}

	private static WDObjet rubrique(String fichier, String rubrique) {
		return fichier(fichier).getRubriqueSansCasseNiAccent(rubrique);
	}

	/**
	 * valeurs alternates item name and value, for example "spcommonname", "Oak", "spglobalid", 10,
	 * and each value is set as text. After hAjoute the id item holds the new id. The id item is
	 * picked from the file name, and any file other than sites or species reads observationid.
	 */
	private static long ajouter(String fichier, Object... valeurs) {
		for (int i = 0; i < valeurs.length; i += 2)
			rubrique(fichier, (String) valeurs[i]).setValeur(valeurs[i + 1].toString());
		assertTrue(WDAPIHF.hAjoute(fichier(fichier)).getBoolean());
		return rubrique(fichier, fichier.equals("sites") ? "sitesid" : fichier.equals("species") ? "speciesid" : "observationid").getLong();
	}

	@Test
	public void addReadModifyDeleteCount() {
		// On the freshly emptied file, ids start at 1 and go up by one per record added.
		assertEquals(1, ajouter("species", "spcommonname", "Oak", "spglobalid", 10));
		assertEquals(2, ajouter("species", "spcommonname", "Beech", "spglobalid", 20));
		assertEquals(3, ajouter("species", "spcommonname", "Maple", "spglobalid", 30));
		assertEquals(3, WDAPIHF.hNbEnr(fichier("species")).getInt());

		// names ignore case and accents
		WDAPIHF.hLitRecherchePremier(fichier("SPÉCIES"), WDAPIHF.getRubriqueSansCasseNiAccent("SpeciesID"), new WDEntier(2));
		// The search just above used "SPÉCIES" and "SpeciesID" and still found the record with id
		// 2, so hTrouve is true.
		assertTrue(WDAPIHF.hTrouve(fichier("species")).getBoolean());
		assertEquals("Beech", rubrique("species", "spCommonNàme").getString());
		assertEquals(20, rubrique("species", "spglobalid").getInt());

		rubrique("species", "spcommonname").setValeur("Beech2");
		assertTrue(WDAPIHF.hModifie(fichier("species")).getBoolean());
		// Reading id 1 and then id 2 back shows that hModifie changed only the current record.
		WDAPIHF.hLitRecherchePremier(fichier("species"), WDAPIHF.getRubriqueSansCasseNiAccent("speciesid"), new WDEntier(1));
		assertEquals("Oak", rubrique("species", "spcommonname").getString());
		WDAPIHF.hLitRecherchePremier(fichier("species"), WDAPIHF.getRubriqueSansCasseNiAccent("speciesid"), new WDEntier(2));
		assertEquals("Beech2", rubrique("species", "spcommonname").getString());

		// Deletes the current record, id 2, which was the last one read.
		assertTrue(WDAPIHF.hSupprime(fichier("species")).getBoolean());
		assertEquals(2, WDAPIHF.hNbEnr(fichier("species")).getInt());
		WDAPIHF.hLitRecherchePremier(fichier("species"), WDAPIHF.getRubriqueSansCasseNiAccent("speciesid"), new WDEntier(2));
		assertFalse(WDAPIHF.hTrouve(fichier("species")).getBoolean());
		// an automatic id is not given again
		assertEquals(4, ajouter("species", "spcommonname", "Ash"));
	}

	@Test
	public void loopsNestedModifiedAndDeleted() {
		// Two species, two sites that refer to them, then three observations: 100 on North not
		// sent, 101 on South sent, and 102 on South not sent.
		long oak = ajouter("species", "spcommonname", "Oak");
		long beech = ajouter("species", "spcommonname", "Beech");
		long s1 = ajouter("sites", "siteshortname", "North", "speciesid", oak, "sitesglobalid", 0);
		long s2 = ajouter("sites", "siteshortname", "South", "speciesid", beech, "sitesglobalid", 7);
		ajouter("observation", "sitesid", s1, "obssubmitted", 0, "obsglobalid", 100);
		ajouter("observation", "sitesid", s2, "obssubmitted", 1, "obsglobalid", 101);
		ajouter("observation", "sitesid", s2, "obssubmitted", 0, "obsglobalid", 102);

		// observation (filter) -> sites (key) -> species (key), marking each observation as sent
		ArrayList<String> vus = new ArrayList<String>();
		// The filter keeps only observations with obsSubmitted = 0, which are 100 and 102, so 101
		// never shows up in vus.
		IWDParcours p1 = WDParcoursFichier.pourTout(fichier("observation"), null, "obsSubmitted = 0", true);
		while (p1.testParcours()) {
			// The inner loops search by key on the value in the current outer record. Each
			// finParcours closes a loop before the loop around it moves on.
			IWDParcours p2 = WDParcoursFichier.pourTout(fichier("sites"), WDAPIHF.getRubriqueSansCasseNiAccent("sitesid"), rubrique("observation", "sitesid"), 1, true);
			while (p2.testParcours()) {
				IWDParcours p3 = WDParcoursFichier.pourTout(fichier("species"), WDAPIHF.getRubriqueSansCasseNiAccent("speciesid"), rubrique("sites", "speciesid"), 1, true);
				while (p3.testParcours())
					vus.add(rubrique("observation", "obsglobalid").getString() + "/" + rubrique("sites", "siteshortname").getString() + "/" + rubrique("species", "spcommonname").getString());
				p3.finParcours();
			}
			p2.finParcours();
			// The current observation is marked as sent inside its own filtered loop, and this
			// must not break the walk. Afterwards the same filter finds nothing.
			rubrique("observation", "obssubmitted").setValeur(1);
			WDAPIHF.hModifie(fichier("observation"));
		}
		p1.finParcours();
		assertEquals(Arrays.asList("100/North/Oak", "102/South/Beech"), vus);
		assertFalse(WDParcoursFichier.pourTout(fichier("observation"), null, "obsSubmitted = 0", true).testParcours());

		// The OR condition uses a quoted string. The South site matches on global id 7 and North
		// matches on its name, so n reaches 2.
		IWDParcours p = WDParcoursFichier.pourTout(fichier("sites"), null, "sitesGlobalID = 7 OR siteShortName = 'North'", true);
		int n = 0;
		while (p.testParcours())
			n++;
		assertEquals(2, n);

		// deleting every record inside a whole-file loop
		p = WDParcoursFichier.pourTout(fichier("observation"), null, true);
		n = 0;
		// Deleting the current record on each pass must still visit all three records, without
		// skipping the one after each deletion.
		while (p.testParcours()) {
			assertTrue(WDAPIHF.hSupprime(fichier("observation")).getBoolean());
			n++;
		}
		assertEquals(3, n);
		assertEquals(0, WDAPIHF.hNbEnr(fichier("observation")).getInt());
	}

	@Test
	public void memoToAndFromFile() throws Exception {
		// Arbitrary bytes that are compared byte for byte after the round trip.
		byte[] photo = new byte[] { (byte) 0xFF, (byte) 0xD8, 0, 1, 2, (byte) 0x80, (byte) 0xFF, (byte) 0xD9 };
		File in = new File(rep, "in.jpg"), out = new File(rep, "out.jpg");
		Files.write(in.toPath(), photo);
		// hAttacheMemo is called before ajouter, so the file content is stored with the next
		// record added.
		assertTrue(WDAPIHF.hAttacheMemo(fichier("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("obsphoto1"), in.getPath()).getBoolean());
		long id = ajouter("observation", "obsglobalid", 5);
		// Clearing the item after the add leaves the stored record unchanged. The loop below
		// therefore reads the memo back from the file, not from memory.
		rubrique("observation", "obsphoto1").setValeur("");

		IWDParcours p = WDParcoursFichier.pourTout(fichier("observation"), null, "ObsGlobalID = 5", true);
		assertTrue(p.testParcours());
		assertEquals(id, rubrique("observation", "observationid").getLong());
		// hExtraitMemo writes the memo of the record just read to out.jpg.
		assertTrue(WDAPIHF.hExtraitMemo(fichier("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("obsphoto1"), out.getPath()).getBoolean());
		assertArrayEquals(photo, Files.readAllBytes(out.toPath()));

		// an empty memo cannot be extracted, nor a missing file attached
		assertFalse(WDAPIHF.hExtraitMemo(fichier("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("obsphoto2"), out.getPath()).getBoolean());
		// A failed memo call sets ErreurDetectee. hErreurInfo with 1070 then returns text that
		// names the missing file.
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertFalse(WDAPIHF.hAttacheMemo(fichier("observation"), WDAPIHF.getRubriqueSansCasseNiAccent("obsphoto2"), rep + "/none.jpg").getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDAPIHF.hErreurInfo(1070).getString().contains("none.jpg"));
	}

	@Test
	public void resetByDeletingFicFiles() {
		ajouter("species", "spcommonname", "Oak");
		assertTrue(new File(rep, "species.fic").isFile());
		// Deleting the .fic files is enough to reset the data. After reconnecting and recreating,
		// species is empty and ids start again at 1.
		assertTrue(WDAPIFichier.fSupprime(rep + "/*.fic").getBoolean());
		assertTrue(connecter(rep));
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaineU("*")).getBoolean());
		assertEquals(0, WDAPIHF.hNbEnr(fichier("species")).getInt());
		assertEquals(1, ajouter("species", "spcommonname", "Beech"));
	}

	@Test
	public void queryGivesSitesInShortNameOrder() {
		// The names are added out of order, so only the query's sort can put Beech Wood first.
		for (String nom : new String[] { "Oak Hill", "Beech Wood", "Maple Creek" })
			ajouter("sites", "siteshortname", nom, "sitelatitude", 41.5);
		GWDRQRY_Sites_Alphabetical qry = new GWDRQRY_Sites_Alphabetical();
		assertTrue(qry.executer());
		assertEquals(3, qry.getNbEnr());
		ArrayList<String> noms = new ArrayList<String>();
		// lire takes a row number starting at 1 and returns false past the last row, which ends
		// the loop.
		for (int i = 1; qry.lire(i); i++)
			noms.add(qry.getRubriqueSansCasseNiAccent("siteShortName").getString());
		assertEquals(Arrays.asList("Beech Wood", "Maple Creek", "Oak Hill"), noms);
		// After the loop the item still reads 41.5, the value that all three rows share.
		assertEquals(41.5, qry.getRubriqueSansCasseNiAccent("siteLatitude").getDouble(), 0);
	}

	@Test
	public void missingDataFileIsReported() {
		// With automatic creation off and a connection to an empty directory, species.fic is
		// missing. hNbEnr therefore returns -1 and sets the error.
		projet.setCreationAutomatiqueFichierDonnees(false);
		File vide = new File(rep, "empty");
		vide.mkdirs();
		assertTrue(connecter(vide.getPath()));
		assertEquals(-1, WDAPIHF.hNbEnr(fichier("species")).getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertTrue(WDAPIHF.hErreurInfo(1070).getString().contains("species.fic"));
		// hCreationSiInexistant creates it
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaineU("species")).getBoolean());
		// Once the file is created, hNbEnr gives 0 and ErreurDetectee is false again.
		assertEquals(0, WDAPIHF.hNbEnr(fichier("species")).getInt());
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void adapterReadsNoRowPastTheEnd() {
		// The SQLite adapter is used directly, with no HF layer. The database path is passed as
		// both the first and the fourth argument.
		SQLiteDatabaseAdapter base = new SQLiteDatabaseAdapter();
		String chemin = rep + "/base.db";
		assertTrue(base.open(chemin, "", "", chemin, ""));
		assertTrue(base.executeUpdate("CREATE TABLE t (a TEXT)", 0));
		assertTrue(base.executeUpdate("INSERT INTO t (a) VALUES ('x')", 0));
		ColumnInfo a = new ColumnInfo("a");
		// a position past the only row, then an empty result
		assertTrue(base.executeQuery("SELECT a FROM t", null));
		// fetchRow must return null here rather than a row or an exception.
		assertNull(base.fetchRow(new Object[] { a }, 1, 2));
		assertTrue(base.executeQuery("SELECT a FROM t WHERE a = 'y'", null));
		// The same holds for a query that matches no row.
		assertNull(base.fetchRow(new Object[] { a }, 1, 1));
		base.release();
	}

	@Test
	public void linkSpecsOfTwoParts() {
		// the separator is hidden (empty): each character of a spec is one part
		new LinkBinding("ab", "cd");
		// Each spec of two or three characters must construct without throwing.
		new ChainBinding("ab", "cd", "fgh");
		new ChainBinding("ab", "cde", "fg");
	}

	@Test
	public void descriptorReadBack() throws Exception {
		// After serialising and reading back, id and alias are kept, and label, which was never
		// set, reads as the empty string.
		IndexDescriptor descripteur = new IndexDescriptor(7);
		descripteur.alias = "k";
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(octets);
		out.writeObject(descripteur);
		out.close();
		IndexDescriptor lu = (IndexDescriptor) new ObjectInputStream(new ByteArrayInputStream(octets.toByteArray())).readObject();
		assertEquals(7, lu.id);
		assertEquals("k", lu.alias);
		assertEquals("", lu.label);
	}
}
