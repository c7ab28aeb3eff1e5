/*
 * Generic JDBC base that holds a Connection and implements the SqlDialect methods with portable
 * SQL. Each failing JDBC call goes through erreur, which keeps the driver's code and message in
 * errorCode and errorMessage instead of throwing, and the method returns false, "" or -1. connect
 * must succeed before any statement method, since they all use connection directly. Table creation
 * builds a CREATE TABLE first and then one CREATE INDEX for each non-unique indexed column. Names
 * are quoted with the driver's identifier quote string.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.StandardQueryParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Base SQL atteinte par JDBC : connexion, exécution des ordres, SQL générique. Les bases particulières
 * (SqlDatabase, JdbcDatabase) redéfinissent le SQL propre à leur serveur.
 */
public abstract class SqlDatabaseBase implements SqlDialect {
	/**
	 * null until connect succeeds.
	 */
	protected Connection connection = null;
	/**
	 * Last driver error; set on failure and not reset by successful calls in this class.
	 */
	protected int errorCode = 0;
	protected String errorMessage = null;

	protected SqlDatabaseBase() {
	}

	/**
	 * The driver's vendor code and localised message become this base's current error.
	 */
	private void erreur(SQLException e) {
		errorCode = e.getErrorCode();
		errorMessage = e.getLocalizedMessage();
	}

	/**
	 * A failure while closing is recorded as the current error but does not change the value the
	 * caller returns.
	 */
	private void fermer(Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			}
			catch (SQLException e) {
				erreur(e);
			}
		}
	}

	// ---------------------------------------------------------------- connexion et exécution

	public boolean connect(String server, String login, String password, String database, String options) {
		try {
			// Here the URL is only the server address; database, options and the library arguments
			// are not used.
			connection = DriverManager.getConnection(buildConnectionUrl(server, database, "", "", -1), login, password);
			return true;
		}
		catch (SQLException e) {
			erreur(e);
			return false;
		}
	}

	/** Exécute un ordre avec ses paramètres (un mémo binaire est passé en octets). */
	public boolean execute(String sql, Object[] values) {
		PreparedStatement statement = null;
		try {
			// Parameters are numbered from 1 in JDBC, hence i + 1 below.
			statement = connection.prepareStatement(sql);
			for (int i = 0; values != null && i < values.length; i++) {
				Object value = values[i];
				// A binary memo is passed as bytes and any other WDObjet as its string; other
				// values go to setObject unchanged.
				if (value instanceof WDObjet)
					value = ((WDObjet) value).isMemoBinaire() ? ((WDObjet) value).getDonneeBinaire() : ((WDObjet) value).getString();
				statement.setObject(i + 1, value);
			}
			statement.execute();
			return true;
		}
		catch (SQLException e) {
			erreur(e);
			return false;
		}
		finally {
			fermer(statement);
		}
	}

	/** Exécute la requête (le nombre maximal de lignes est déjà dans son texte). */
	public boolean executeWithLimit(String query, int limit) {
		// limit is not applied here; the query text must already contain it.
		return execute(query, null);
	}

	public boolean isReadOnly() {
		try {
			// Without a connection the base is reported as writable (false).
			return connection != null && connection.isReadOnly();
		}
		catch (SQLException e) {
			erreur(e);
			return false;
		}
	}

	public int mapErrorCode() {
		// 0 when there is no error; any driver error code is reported as 99.
		return errorCode == 0 ? 0 : 99;
	}

	public boolean hasSpecificOptions() {
		return false;
	}

	public Object getDriverData() {
		return null;
	}

	public int getFlags() {
		return 0;
	}

	public boolean supportsAutoIncrement() {
		return false;
	}

	public QueryParser createParser() {
		return new StandardQueryParser(this);
	}

	// ---------------------------------------------------------------- SQL générique

	public String buildConnectionUrl(String address, String database, String library, String printServer, int port) {
		return address;
	}

	public String getConnectionUrl(String address, String database, String library, String printServer, long index, long type) {
		// index is dropped, and type is narrowed to int and passed in the port position.
		return buildConnectionUrl(address, database, library, printServer, (int) type);
	}

	/** Chaîne qui entoure les noms (celle du pilote), "" si inconnue. */
	protected String getQuoteString() {
		try {
			String quote = connection != null ? connection.getMetaData().getIdentifierQuoteString() : null;
			// JDBC returns a space when the driver does not support quoting; a blank or missing
			// string gives "", so names go unquoted.
			return quote != null && !quote.trim().equals("") ? quote : "";
		}
		catch (SQLException e) {
			erreur(e);
			return "";
		}
	}

	public String quoteName(String name) {
		String quote = getQuoteString();
		// The name is placed between the quotes as it is; embedded quote characters are not
		// doubled.
		return quote + name + quote;
	}

	public String prefixName(String column) {
		return column;
	}

	public String getKeyword(int code) {
		return "";
	}

	public String getDefaultKeyword() {
		return "DEFAULT";
	}

	public String getAutoIncrementClause() {
		return "";
	}

	/** Littéral SQL d'une valeur pour une rubrique. */
	protected String formatValue(ColumnInfo column, Object value, int mode) {
		// Numbers are written as they are; anything else becomes a string literal with quotes
		// doubled, so O'Brien gives 'O''Brien'.
		if (value == null)
			return "NULL";
		if (value instanceof Number)
			return value.toString();
		return "'" + value.toString().replace("'", "''") + "'";
	}

	/** Ordre à exécuter après la création de la table pour une rubrique (index d'une clé avec doublons), null sinon. */
	protected String getAdditionalStatement(TableInfo table, ColumnInfo column) {
		// An index is made only for indexed columns that are not a primary key, not unique and not
		// composite. It is named table_column.
		if (!column.isIndexed() || column.isPrimaryKey() || column.isUnique() || column.isComposite())
			return null;
		return "CREATE INDEX " + quoteName(table.getName() + "_" + column.name) + " ON " + table.getSqlName(true, this) + " ("
				+ column.getSqlName(true, this) + ")";
	}

	public String[] getCreateTableStatements(TableInfo table) {
		ArrayList<String> sql = new ArrayList<String>();
		StringBuilder create = new StringBuilder("CREATE TABLE ").append(table.getSqlName(true, this)).append(" (");
		for (ColumnInfo column : table.columns.values()) {
			if (!column.isExcluded()) {
				// A memo column is a BLOB, a text column is VARCHAR(size) with at least 1 (size 0
				// gives VARCHAR(1)), and every other type is NUMERIC.
				create.append(column.getSqlName(true, this)).append(' ').append(column.isMemo() ? "BLOB" : column.type == ColumnInfo.TYPE_TEXTE ? "VARCHAR(" + Math.max(column.size, 1) + ")" : "NUMERIC");
				if (column.isPrimaryKey())
					create.append(" PRIMARY KEY");
				create.append(", ");
			}
			// This runs for excluded columns too, so an index can be produced for a column that is
			// not in the CREATE TABLE.
			String index = getAdditionalStatement(table, column);
			if (index != null)
				sql.add(index);
		}
		// Removes the ", " after the last column before the closing parenthesis.
		create.setLength(create.length() - 2);
		// CREATE TABLE is put first so that the index statements run after the table exists.
		sql.add(0, create.append(')').toString());
		return sql.toArray(new String[sql.size()]);
	}

	public String[] buildCreateTable(TableInfo table) {
		return getCreateTableStatements(table);
	}

	public String getTableQuery(String owner, String table) {
		// Returns no rows; it only tests that the table can be queried.
		return "SELECT 1 FROM " + quoteName(table) + " WHERE 1 = 0";
	}

	public String buildSelectSql(String columns, String table, String where, String orderBy, int limit) {
		// LIMIT is added only when limit >= 0.
		return "SELECT " + columns + " FROM " + table + where + orderBy + (limit >= 0 ? " LIMIT " + limit : "");
	}

	public String buildRangeSql(String columns, String table, String where, String orderBy, long from, long count) {
		// Uses the "LIMIT offset, count" form: from 20 and count 10 skip 20 rows and return up to
		// 10.
		return "SELECT " + columns + " FROM " + table + where + orderBy + " LIMIT " + from + ", " + count;
	}

	/** Plus grande valeur de la rubrique dans la table, -1 en cas d'erreur. */
	public long queryLong(TableInfo table, ColumnInfo column) {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery("SELECT MAX(" + column.getSqlName(true, this) + ") FROM " + table.getSqlName(true, this));
			// MAX always returns one row. On an empty table it is SQL NULL, which getLong reads as
			// 0; -1 is kept for errors.
			return rs.next() ? rs.getLong(1) : 0;
		}
		catch (SQLException e) {
			erreur(e);
			return -1;
		}
		finally {
			fermer(statement);
		}
	}

	public long insertAndGetId(TableInfo table, ColumnInfo column) {
		// Nothing is inserted here; the result is the current maximum of the column.
		return queryLong(table, column);
	}

	/** Vrai si le pilote décrit la colonne comme auto-incrémentée. */
	public boolean isAutoIncrement(TableInfo table, ColumnInfo column) {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			// WHERE 1 = 0 reads no row, only the result metadata of the single selected column.
			ResultSet rs = statement.executeQuery("SELECT " + column.getSqlName(true, this) + " FROM " + table.getSqlName(true, this) + " WHERE 1 = 0");
			return rs.getMetaData().isAutoIncrement(1);
		}
		catch (SQLException e) {
			erreur(e);
			return false;
		}
		finally {
			fermer(statement);
		}
	}

	public boolean queryAutoIncrement(TableInfo table, ColumnInfo column) {
		return isAutoIncrement(table, column);
	}

	protected Object readValue(ColumnInfo column, ResultSet rs, int index) throws SQLException {
		// Values are read as the driver returns them.
		return rs.getObject(index);
	}
}
