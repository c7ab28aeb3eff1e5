/*
 * Maps HF file operations onto one SQLite database per data file. Every public operation first
 * calls ouvrir, which reuses the base cached on the TableInfo (table.base and table.cheminBase) or
 * reopens it. The operations then run parameterised SQL that addresses records by rowid. The
 * current record is kept in table.numEnr: ajouter and lireEnr set it, modifier and supprimer need
 * it, and 0 means there is none. Failures go through erreur, which stores the message in both the
 * HF context and the VM and returns false. Callers are expected to call debut first so that
 * earlier errors are cleared.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.sqlite.SQLiteDatabaseAdapter;
import fr.pcsoft.wdjava.database.hf.sqlite.SQLiteSqlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opérations HF sur les fichiers de données : chaque fichier "<répertoire des données>/<fichier>.fic" est une base
 * SQLite (SQLiteDatabaseAdapter) qui contient une table du nom du fichier ; un enregistrement est désigné par son
 * rowid, qui est aussi la valeur de l'identifiant automatique.
 * Les erreurs sont mémorisées pour hErreurInfo et signalées par ErreurDetectee.
 */
public final class WDHF_Manager {
	// rubrique opérateur valeur (nombre, 'chaîne' ou "chaîne"), puis AND / OR
	private static final Pattern COMPARAISON = Pattern
			.compile("\\s*([\\p{L}_][\\p{L}\\p{N}_.]*)\\s*(<=|>=|<>|!=|=|<|>)\\s*('(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|[^\\s'\"]*)\\s*");
	/**
	 * Matches a link word, ignoring case; \b keeps "ORDRE" from matching OR. ET and AND both
	 * become SQL AND, and OU and OR both become OR.
	 */
	private static final Pattern LIEN = Pattern.compile("(?i)(AND|OR|ET|OU)\\b");

	/**
	 * Only static members; never instantiated.
	 */
	private WDHF_Manager() {
	}

	/** Libère une clé obtenue par TableInfo.getIndex : les recherches lisent leurs lignes d'un coup, rien n'est retenu. */
	public static void releaseIndex(int index, int options) {
	}

	/** Début d'une fonction HF : efface l'erreur précédente. */
	public static void debut() {
		// Both error stores are cleared, so hErreurInfo reports only what the current function
		// records.
		WDAPIVM.razErreur();
		WDHF_Contexte.getInstance().razErreur();
	}

	/**
	 * Writes the message to the HF context and the VM and always returns false, so a caller can
	 * end with "return erreur(...)".
	 */
	public static boolean erreur(String message) {
		WDHF_Contexte.getInstance().setErreur(message);
		WDAPIVM.setErreur(message);
		return false;
	}

	private static boolean erreurBase(TableInfo table, String action) {
		// When the table has an open base, its last SQLite message is appended to the text;
		// without one the message names only the action and the file.
		String detail = table.base != null ? table.base.getErrorMessage() : null;
		return erreur(action + " : fichier <" + table.getName() + ">" + (detail != null ? " : " + detail : ""));
	}

	// ---------------------------------------------------------------- ouverture

	/**
	 * Base du fichier, ouverte au besoin : le fichier de données est créé s'il est absent et que creer (ou la création
	 * automatique) le permet ; la table est créée si elle n'existe pas. null en cas d'erreur.
	 */
	static SQLiteDatabaseAdapter ouvrir(TableInfo table, boolean creer) {
		// With a context directory "/data" and a file named CLIENT, the path is
		// "/data/CLIENT.fic"; the directory can be specific to the table (see setRepertoire).
		String chemin = new File(WDHF_Contexte.getInstance().getRepertoire(table), table.getName() + ".fic").getPath();
		File fichier = new File(chemin);
		// Un fichier supprimé (données réinitialisées) ou une autre connexion : la base est rouverte
		if (table.base != null && table.base.isConnected() && chemin.equals(table.cheminBase) && fichier.exists())
			return table.base;
		// The cached base is reused only if it is connected, the path is unchanged and the file
		// still exists; in every other case the old base is released before a new one is opened.
		fermer(table);
		if (!fichier.exists()) {
			// A missing file is an error unless the caller asked for creation or the context
			// allows automatic creation.
			if (!creer && !WDHF_Contexte.getInstance().isCreationAutomatique()) {
				erreur("Le fichier de données <" + chemin + "> n'existe pas");
				return null;
			}
			File repertoire = fichier.getParentFile();
			// Missing parent directories are created; if mkdirs fails, nothing is opened.
			if (repertoire != null && !repertoire.isDirectory() && !repertoire.mkdirs()) {
				erreur("Création du fichier de données <" + chemin + "> impossible : répertoire inaccessible");
				return null;
			}
		}
		SQLiteDatabaseAdapter base = new SQLiteDatabaseAdapter();
		boolean ouvert;
		try {
			// The path is passed as both the server and the database argument, with empty login,
			// password and options.
			ouvert = base.open(chemin, "", "", chemin, "");
		}
		catch (RuntimeException | LinkageError e) {
			// open signale ses échecs par un message des ressources (Messages), qui peut ne pas se charger
			ouvert = false;
		}
		if (!ouvert) {
			erreur("Ouverture du fichier de données <" + chemin + "> impossible");
			return null;
		}
		// The base and its path are stored before the creation statements run, because the failure
		// branch calls fermer to release them again.
		table.base = base;
		table.cheminBase = chemin;
		// Statements run in order; the first one that fails closes the base and returns null, so
		// table.base is never left set after a failed creation.
		for (String sql : base.getCreateTableStatements(table)) {
			if (!base.executeUpdate(sql, 0)) {
				erreurBase(table, "Création du fichier de données");
				fermer(table);
				return null;
			}
		}
		return base;
	}

	/**
	 * Can be called when no base is open; afterwards both the base and the path are null, which
	 * forces the next ouvrir to open again.
	 */
	static void fermer(TableInfo table) {
		if (table.base != null)
			table.base.release();
		table.base = null;
		table.cheminBase = null;
	}

	/** Répertoire des données propre au fichier (null : celui du contexte) ; la base ouverte est fermée. */
	public static void setRepertoire(TableInfo table, String repertoire) {
		// Closing first means the next operation opens the file in the new directory.
		fermer(table);
		table.repertoire = repertoire;
	}

	public static boolean creer(TableInfo table) {
		// Passes creer = true, so a missing data file is created along with its table.
		return ouvrir(table, true) != null;
	}

	// ---------------------------------------------------------------- écriture

	/** Ajoute l'enregistrement du buffer ; l'identifiant automatique reçoit le numéro attribué. */
	public static boolean ajouter(TableInfo table) {
		// Passes creer = false, so a missing file is created only under automatic creation.
		SQLiteDatabaseAdapter base = ouvrir(table, false);
		if (base == null)
			return false;
		StringBuilder colonnes = new StringBuilder(), marques = new StringBuilder();
		ArrayList<Object> valeurs = new ArrayList<Object>();
		for (ColumnInfo column : table.columns.values()) {
			// Virtual columns and the automatic identifier are not written; the identifier comes
			// from the rowid SQLite assigns.
			if (column.isVirtual() || column.autoId)
				continue;
			colonnes.append(colonnes.length() > 0 ? ", " : "").append(column.getSqlName(true, base));
			marques.append(marques.length() > 0 ? ", ?" : "?");
			valeurs.add(base.convertValue(column.getValeur(), column.type));
		}
		// With columns NOM and AGE this gives INSERT INTO T (NOM, AGE) VALUES (?, ?). With no
		// writable column it uses DEFAULT VALUES, so a row is still created.
		String sql = "INSERT INTO " + table.getSqlName(true, base)
				+ (colonnes.length() > 0 ? " (" + colonnes + ") VALUES (" + marques + ")" : " DEFAULT VALUES");
		if (!base.executePrepared(sql, valeurs.toArray()))
			return erreurBase(table, "hAjoute");
		// The new rowid becomes the current record, so a following modifier or supprimer acts on
		// it; it is also copied into the automatic identifier when the file has one.
		table.numEnr = ((Long) base.getLastInsertId()).longValue();
		ColumnInfo id = table.getIdAuto();
		if (id != null)
			id.getValeur().setValeur(table.numEnr);
		return true;
	}

	/** Enregistre le buffer dans l'enregistrement en cours. */
	public static boolean modifier(TableInfo table) {
		SQLiteDatabaseAdapter base = ouvrir(table, false);
		if (base == null)
			return false;
		// numEnr 0 means no record has been added or read since the last deletion.
		if (table.numEnr == 0)
			return erreur("hModifie : pas d'enregistrement en cours dans le fichier <" + table.getName() + ">");
		StringBuilder sql = new StringBuilder("UPDATE ").append(table.getSqlName(true, base)).append(" SET ");
		ArrayList<Object> valeurs = new ArrayList<Object>();
		for (ColumnInfo column : table.columns.values()) {
			if (column.isVirtual() || column.autoId)
				continue;
			sql.append(valeurs.isEmpty() ? "" : ", ").append(column.getSqlName(true, base)).append(" = ?");
			valeurs.add(base.convertValue(column.getValeur(), column.type));
		}
		// With no writable column there is nothing to update and the call succeeds without
		// touching the base.
		if (valeurs.isEmpty())
			return true;
		sql.append(" WHERE rowid = ?");
		valeurs.add(Long.valueOf(table.numEnr));
		// The rowid parameter is added last because WHERE rowid = ? follows the SET list. On
		// failure, erreurBase records the message and yields false.
		return base.executeInsert(sql.toString(), valeurs.toArray()) || erreurBase(table, "hModifie");
	}

	/** Supprime l'enregistrement en cours. */
	public static boolean supprimer(TableInfo table) {
		SQLiteDatabaseAdapter base = ouvrir(table, false);
		if (base == null)
			return false;
		if (table.numEnr == 0)
			return erreur("hSupprime : pas d'enregistrement en cours dans le fichier <" + table.getName() + ">");
		if (!base.executeInsert("DELETE FROM " + table.getSqlName(true, base) + " WHERE rowid = ?", new Object[] { Long.valueOf(table.numEnr) }))
			return erreurBase(table, "hSupprime");
		// After a deletion there is no current record, so modifier and supprimer fail until
		// another record is read or added.
		table.numEnr = 0;
		return true;
	}

	// ---------------------------------------------------------------- lecture

	/** Nombre d'enregistrements, -1 en cas d'erreur. */
	public static long compter(TableInfo table) {
		SQLiteDatabaseAdapter base = ouvrir(table, false);
		if (base == null)
			return -1;
		// COUNT(*) always returns one row; a missing value from fetchFirstInt is still treated as
		// a read error and yields -1.
		if (!base.executeQuery("SELECT COUNT(*) FROM " + table.getSqlName(true, base), null)) {
			erreurBase(table, "hNbEnr");
			return -1;
		}
		Integer nb = base.fetchFirstInt();
		if (nb == null) {
			erreurBase(table, "hNbEnr");
			return -1;
		}
		return nb.longValue();
	}

	/**
	 * Numéros des enregistrements qui vérifient la clause where (avec ses paramètres), dans l'ordre donné ; null en cas
	 * d'erreur.
	 */
	public static long[] listerIds(TableInfo table, String where, String[] args, String orderBy, int limit) {
		SQLiteDatabaseAdapter base = ouvrir(table, false);
		if (base == null)
			return null;
		// A throwaway description with a single rowid column of type TYPE_ID_AUTO. fetchRows then
		// reads each row's first value as a Long, which the cast below relies on.
		TableInfo ids = new TableInfo(table.getName());
		ColumnInfo rowid = new ColumnInfo("rowid");
		rowid.type = ColumnInfo.TYPE_ID_AUTO;
		ids.addColumn(rowid);
		RowBuffer lignes = new RowBuffer();
		// where and orderBy are pasted as they are, so each must be empty or begin with " WHERE "
		// or " ORDER BY "; a negative limit adds no LIMIT.
		if (!base.executeQuery(base.formatSql("rowid", table.getSqlName(true, base), where, orderBy, limit), args)
				|| base.fetchRows(ids, lignes) < 0) {
			erreurBase(table, "Lecture");
			return null;
		}
		// No matching row gives an empty array; null is kept for errors.
		long[] resultat = new long[lignes.size()];
		for (int i = 0; i < resultat.length; i++)
			resultat[i] = ((Long) lignes.getRow(i)[0]).longValue();
		return resultat;
	}

	/**
	 * Charge dans le buffer l'enregistrement id s'il vérifie encore la condition SQL (avec ses paramètres ; null : pas de
	 * condition) : 1 s'il est chargé, 0 s'il n'existe plus ou ne la vérifie plus, -1 en cas d'erreur.
	 */
	public static int lireEnr(TableInfo table, long id, String condition, String[] args) {
		SQLiteDatabaseAdapter base = ouvrir(table, false);
		if (base == null)
			return -1;
		// The id is the first parameter because "rowid = ?" comes first in the clause. With args
		// {"A", "B"} and id 42 the parameters are {"42", "A", "B"}.
		String[] parametres = new String[1 + (args != null ? args.length : 0)];
		parametres[0] = Long.toString(id);
		if (args != null)
			System.arraycopy(args, 0, parametres, 1, args.length);
		StringBuilder colonnes = new StringBuilder();
		// Only non-virtual columns are selected. Values are later taken from ligne[column.index],
		// so fetchRows must place each value at its column's index.
		for (String nom : base.getColumnNames(table))
			colonnes.append(colonnes.length() > 0 ? ", " : "").append(nom);
		String clause = " WHERE rowid = ?" + (condition != null ? " AND (" + condition + ")" : "");
		RowBuffer lignes = new RowBuffer();
		if (!base.executeQuery(base.formatSql(colonnes.toString(), table.getSqlName(true, base), clause, "", -1), parametres)
				|| base.fetchRows(table, lignes) < 0) {
			erreurBase(table, "Lecture");
			return -1;
		}
		// A record that has been deleted or no longer matches leaves the buffer, numEnr and trouve
		// as they were.
		if (lignes.size() == 0)
			return 0;
		Object[] ligne = lignes.getRow(0);
		for (ColumnInfo column : table.columns.values())
			if (!column.isVirtual())
				column.charger(ligne[column.index]);
		// The record read becomes the current one, and hTrouve reports true.
		table.numEnr = id;
		table.trouve = true;
		return 1;
	}

	/** Exécute un SELECT (sans paramètre) sur la base du fichier et lit ses lignes selon les rubriques de resultat. */
	public static boolean executerRequete(TableInfo table, String sql, TableInfo resultat, RowBuffer lignes) {
		SQLiteDatabaseAdapter base = ouvrir(table, false);
		if (base == null)
			return false;
		// The SQL runs without parameters, and the rows are read according to the result columns,
		// not the columns of the data file.
		if (!base.executeQuery(sql, null) || base.fetchRows(resultat, lignes) < 0)
			return erreurBase(table, "Requête <" + resultat.getName() + ">");
		return true;
	}

	/** Lit le premier enregistrement dont la rubrique vaut la valeur (hTrouve dit s'il existe) ; faux en cas d'erreur. */
	public static boolean lireRecherche(TableInfo table, ColumnInfo column, WDObjet valeur) {
		// The column name is quoted the SQLite way, with embedded double quotes doubled.
		String nom = SQLiteSqlHelper.quoteName(column.name);
		// Ordering by the value and then by rowid makes LIMIT 1 return the lowest rowid among
		// equal values.
		long[] ids = listerIds(table, " WHERE " + nom + " = ?", new String[] { valeur.getString() }, " ORDER BY " + nom + ", rowid", 1);
		// trouve is reset first, so it stays false on error, when nothing matches, or when the
		// record disappears before lireEnr reads it.
		table.trouve = false;
		if (ids == null)
			return false;
		// No match is still a success, with trouve false. lireEnr returning 0 also counts as
		// success; only -1 makes the call fail.
		return ids.length == 0 || lireEnr(table, ids[0], null, null) >= 0;
	}

	// ---------------------------------------------------------------- filtres

	/**
	 * Condition SQL d'une condition de filtre "rubrique opérateur valeur" (opérateurs = <> != < <= > >=, valeur nombre
	 * ou chaîne entre quotes), conditions liées par AND ou OR ; les valeurs sont ajoutées à args. Une condition qui ne
	 * suit pas cette forme ou qui nomme une rubrique absente du fichier est une erreur.
	 */
	public static String getConditionFiltre(TableInfo table, String condition, List<String> args) {
		// Example: "NOM = 'O''Brien' ET AGE>=30" gives "NOM" = ? AND "AGE" >= ? with args
		// ["O'Brien", "30"]. Each pass reads one comparison from position and then, unless the
		// text ends there, one link word.
		StringBuilder where = new StringBuilder();
		int position = 0, longueur = condition.length();
		while (true) {
			Matcher comparaison = COMPARAISON.matcher(condition).region(position, longueur);
			if (!comparaison.lookingAt())
				WDErreurManager.raiseError("Condition de filtre invalide : <" + condition + ">");
			String nom = comparaison.group(1);
			// A file prefix is dropped, so "CLIENT.NOM" looks up "NOM"; the lookup ignores case
			// and accents, and the SQL uses the column's own name.
			ColumnInfo column = (ColumnInfo) table.getRubriqueSansCasseNiAccent(nom.substring(nom.lastIndexOf('.') + 1));
			// An unquoted value may be empty ("NOM =" compares with ""), and numbers stay text,
			// passed as string parameters.
			String valeur = comparaison.group(3);
			// A quoted value loses its outer quotes, and a doubled quote of the same kind becomes
			// one: 'O''Brien' becomes O'Brien.
			if (valeur.length() >= 2 && (valeur.charAt(0) == '\'' || valeur.charAt(0) == '"')) {
				String quote = valeur.substring(0, 1);
				valeur = valeur.substring(1, valeur.length() - 1).replace(quote + quote, quote);
			}
			where.append(SQLiteSqlHelper.quoteName(column.name)).append(' ').append(comparaison.group(2).equals("!=") ? "<>" : comparaison.group(2)).append(" ?");
			args.add(valeur);
			// The trailing \s* of the pattern has already consumed spaces, so reaching the end
			// here means the last comparison has been read.
			position = comparaison.end();
			if (position >= longueur)
				return where.toString();
			Matcher lien = LIEN.matcher(condition).region(position, longueur);
			if (!lien.lookingAt())
				WDErreurManager.raiseError("Condition de filtre invalide : <" + condition + ">");
			// Upper-casing lets "et" or "Ou" be accepted; "!=" was already rewritten to the SQL
			// "<>" above.
			String op = lien.group(1).toUpperCase();
			where.append(op.equals("ET") || op.equals("AND") ? " AND " : " OR ");
			position = lien.end();
		}
	}
}
