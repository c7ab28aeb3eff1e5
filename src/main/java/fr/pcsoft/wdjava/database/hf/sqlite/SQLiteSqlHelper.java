/*
 * Static helpers that build SQLite SQL text (SELECT with optional LIMIT, quoted names, column
 * lists) and convert column values into statement parameters according to the SQL type of the
 * column.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.TableInfo;

import java.util.ArrayList;

/** Texte SQL pour SQLite et conversion des valeurs des rubriques en paramètres. */
public final class SQLiteSqlHelper {
	private SQLiteSqlHelper() {
	}

	/**
	 * Valeur d'une rubrique à passer en paramètre d'un ordre SQL : Long, Double ou String selon le type ; pour un
	 * mémo, l'objet lui-même (contenu binaire, ou chemin du fichier à lire) ou null s'il est vide.
	 */
	public static Object convertValue(Object value, int type) {
		// Values that are not WDObjet pass through unchanged.
		if (!(value instanceof WDObjet))
			return value;
		WDObjet valeur = ((WDObjet) value).getValeur();
		String sql = ColumnInfo.getTypeSql(type);
		if (sql.equals("BLOB"))
			return valeur.isMemoBinaire() || valeur.getString().length() > 0 ? valeur : null;
		// INTEGER columns get a Long and REAL columns a Double; every other SQL type is passed as
		// text.
		if (sql.equals("INTEGER"))
			return Long.valueOf(valeur.getLong());
		return sql.equals("REAL") ? Double.valueOf(valeur.getDouble()) : valeur.getString();
	}

	/** SELECT colonnes FROM table, suivi de la clause WHERE et de la clause ORDER BY données, et d'un LIMIT si limit >= 0. */
	public static String formatSql(String columns, String table, String where, String orderBy, int limit) {
		StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(table).append(where).append(orderBy);
		// A negative limit means no LIMIT clause.
		if (limit >= 0)
			sql.append(" LIMIT ").append(limit);
		return sql.toString();
	}

	/** Comme formatSql, pour count lignes à partir de la ligne from. */
	public static String formatLimitSql(String columns, String table, String where, String orderBy, long from, long count) {
		// SQLite's "LIMIT offset, count": from 20 and count 10 skip 20 rows and return up to 10.
		return new StringBuilder("SELECT ").append(columns).append(" FROM ").append(table).append(where).append(orderBy).append(" LIMIT ")
				.append(from).append(", ").append(count).toString();
	}

	public static String quoteName(String name) {
		// Embedded double quotes are doubled: a"b becomes "a""b".
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** Colonnes lues pour un fichier : ses rubriques dans l'ordre, sans les rubriques virtuelles. */
	public static String[] getColumnNames(TableInfo table) {
		// Names follow the iteration order of table.columns and skip virtual columns, the same way
		// lireEnr skips them when loading values.
		ArrayList<String> names = new ArrayList<String>();
		for (ColumnInfo column : table.columns.values())
			if (!column.isVirtual())
				names.add(quoteName(column.name));
		return names.toArray(new String[names.size()]);
	}
}
