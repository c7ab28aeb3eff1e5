/*
 * Runs a WL FOR ALL loop over an HF table stored in SQLite. The constructor resolves the table and
 * the optional key column, builds a SQL condition from a filter or a key value, and reads the full
 * ordered list of matching row ids once. Each testParcours reads the next id back into the table
 * buffer through WDHF_Manager.lireEnr with the same condition and arguments, so rows deleted or
 * changed since the start are skipped. Because the ids are taken at the start, loops can be nested
 * or can change or delete rows without upsetting each other.
 */
package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.sqlite.SQLiteSqlHelper;

import java.util.ArrayList;

/**
 * Boucle POUR TOUT sur un fichier HF. Les numéros des enregistrements à parcourir sont lus au début de la boucle ;
 * à chaque pas l'enregistrement suivant est relu dans le buffer du fichier, s'il existe encore et vérifie toujours la
 * condition. Les boucles sont donc indépendantes (imbriquées, ou qui modifient ou suppriment des enregistrements).
 */
public final class WDParcoursFichier implements IWDParcours {
	private final TableInfo fichier;
	private final String condition;
	private final String[] args;
	/**
	 * Snapshot of the row ids to visit; it stays empty when listing returns null, and the loop
	 * then does nothing.
	 */
	private long[] ids = new long[0];
	/**
	 * Index in ids of the next row to read.
	 */
	private int position = 0;

	/** Tout le fichier, dans l'ordre de la rubrique (null : ordre des enregistrements). */
	public static IWDParcours pourTout(WDObjet fichier, WDObjet rubrique, boolean avecSauvegarde) {
		return new WDParcoursFichier(fichier, rubrique, null, null);
	}

	/** Les enregistrements qui vérifient la condition de filtre, par exemple "obsSubmitted = 0". */
	public static IWDParcours pourTout(WDObjet fichier, WDObjet rubrique, String condition, boolean avecSauvegarde) {
		return new WDParcoursFichier(fichier, rubrique, condition, null);
	}

	/** Les enregistrements dont la rubrique (clé) vaut la valeur. */
	public static IWDParcours pourTout(WDObjet fichier, WDObjet rubrique, WDObjet valeur, int option, boolean avecSauvegarde) {
		return new WDParcoursFichier(fichier, rubrique, null, valeur);
	}

	private WDParcoursFichier(WDObjet source, WDObjet rubrique, String filtre, WDObjet valeur) {
		// Called before any table or column lookup or query in this constructor.
		WDHF_Manager.debut();
		// The table may be given as the object itself or by name; a name is resolved through the
		// HF context.
		fichier = source instanceof TableInfo ? (TableInfo) source : WDHF_Contexte.getInstance().resolveTable(source.getString(), true);
		ColumnInfo cle = null;
		// The key column may be given as the object or by name, matched without regard to case or
		// accents.
		if (rubrique != null)
			cle = rubrique instanceof ColumnInfo ? (ColumnInfo) rubrique : (ColumnInfo) fichier.getRubriqueSansCasseNiAccent(rubrique.getString());
		ArrayList<String> parametres = new ArrayList<String>();
		String sql = null;
		// A non-blank filter wins over a key value. getConditionFiltre fills parametres with the
		// bound values that its SQL uses.
		if (filtre != null && filtre.trim().length() > 0)
			sql = WDHF_Manager.getConditionFiltre(fichier, filtre, parametres);
		else if (valeur != null) {
			// Equality on the key column with one bound parameter, the value's string.
			sql = SQLiteSqlHelper.quoteName(cle.name) + " = ?";
			parametres.add(valeur.getString());
		}
		// Kept with its arguments so that each re-read in testParcours checks the same condition
		// again.
		condition = sql;
		args = parametres.toArray(new String[parametres.size()]);
		// rowid breaks ties between equal keys, so rows with the same key keep a fixed order.
		String ordre = cle != null ? " ORDER BY " + SQLiteSqlHelper.quoteName(cle.name) + ", rowid" : " ORDER BY rowid";
		long[] lus = WDHF_Manager.listerIds(fichier, condition != null ? " WHERE " + condition : "", args, ordre, -1);
		if (lus != null)
			ids = lus;
	}

	@Override
	public boolean testParcours() {
		// Example: ids {4, 7, 9} where row 7 was deleted. lireEnr for 7 gives 0, so the loop moves
		// on and loads 9 instead.
		while (position < ids.length) {
			int lu = WDHF_Manager.lireEnr(fichier, ids[position++], condition, args);
			// A positive result means the row was loaded into the table buffer.
			if (lu > 0)
				return true;
			// A negative result stops the whole loop, not just this row.
			if (lu < 0)
				break;
		}
		// Once the loop has ended, more calls keep returning false, and the table is marked as not
		// found.
		position = ids.length;
		fichier.setTrouve(false);
		return false;
	}

	@Override
	public WDObjet getVariableParcours() {
		return fichier;
	}

	@Override
	public void finParcours() {
		position = ids.length;
	}
}
