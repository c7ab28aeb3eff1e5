/*
 * Defines the engine contract under HF files: subclasses open the database, run SQL and read rows.
 * The base keeps the error state and builds table creation SQL from TableInfo and ColumnInfo,
 * quoting names through its own quoteName.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;

/**
 * Moteur de base de données sous les fichiers HF (SQLite sous Android) : ouverture, exécution du SQL, lecture des lignes.
 */
public abstract class DatabaseConnection implements SqlDialect {
	/**
	 * 0 means no error.
	 */
	protected int errorCode = 0;
	protected String errorMessage = null;
	protected String databaseName = null;

	public abstract boolean open(String source, String user, String password, String name, String extraInfo);

	public abstract int fetchRows(TableInfo table, RowBuffer rows);

	public abstract Object[] fetchRow(Object[] columns, int columnCount, int position);

	public abstract long nextRowId(TableInfo table, ColumnInfo column);

	public abstract Object convertValue(Object value, int type);

	public abstract String escapeName(String name, String context);

	public abstract String formatSql(String columns, String table, String where, String orderBy, int limit);

	public abstract boolean executeUpdate(String sql, int mode);

	public abstract boolean executeQuery(String sql, boolean keepCursor);

	public abstract boolean executePrepared(String sql, Object[] args);

	public abstract boolean executeBatch(String[] queries);

	public abstract String formatLimitSql(String columns, String table, String where, String orderBy, long from, long count);

	public abstract Integer fetchFirstInt();

	public abstract boolean executeInsert(String sql, Object[] args);

	public abstract String quoteName(String name);

	public abstract String[] getColumnNames(TableInfo table);

	public abstract boolean checkField(TableInfo table, ColumnInfo column);

	public abstract boolean supportsAutoIncrement();

	public abstract String getDriverName();

	public abstract String getDatabaseType();

	public abstract int getErrorCode();

	public abstract boolean supportsQueryCount();

	public abstract Object getLastInsertId();

	public abstract String getPrefix();

	public abstract void release();

	public void resetError() {
		errorCode = 0;
		errorMessage = null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void close() {
		// The base close only clears the error state.
		resetError();
	}

	public boolean isConnected() {
		// The base reports no connection, and its disconnect always reports success.
		return false;
	}

	public boolean disconnect() {
		return true;
	}

	/** Type SQL (affinité SQLite) d'un code de type de rubrique. */
	public String getFieldTypeName(int type) {
		return ColumnInfo.getTypeSql(type);
	}

	/** Ordres de création de la table (si elle n'existe pas) et de ses index de clés avec doublons. */
	public String[] getCreateTableStatements(TableInfo table) {
		ArrayList<String> sql = new ArrayList<String>();
		// The table name is quoted through this engine's quoteName, via ColumnInfo.quote.
		StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getSqlName(true, this)).append(" (");
		boolean first = true;
		for (ColumnInfo column : table.columns.values()) {
			// Composite keys are virtual and have no column.
			if (column.isVirtual())
				continue;
			if (!first)
				create.append(", ");
			first = false;
			create.append(column.getSqlName(true, this)).append(' ').append(getFieldTypeName(column.type));
			// Precedence is primary key inline, then an inline UNIQUE, then a separate index. An
			// auto id with indexOrder 1 takes the first branch.
			if (column.isPrimaryKey())
				create.append(" PRIMARY KEY AUTOINCREMENT");
			else if (column.isUnique())
				create.append(" UNIQUE");
			else if (column.isIndexed())
				sql.add("CREATE INDEX IF NOT EXISTS " + quoteName(table.getName() + "_" + column.name) + " ON "
						+ table.getSqlName(true, this) + " (" + column.getSqlName(true, this) + ")");
		}
		// Inserted first so the table exists before its indexes are created. For a file Client
		// with IDClient AUTOID and Nom TEXT KEY, the result is the CREATE TABLE with IDClient
		// INTEGER PRIMARY KEY AUTOINCREMENT and Nom TEXT, followed by a CREATE INDEX named
		// Client_Nom.
		sql.add(0, create.append(')').toString());
		return sql.toArray(new String[sql.size()]);
	}
}
