/*
 * Base parser bound to the SQL dialect it generates for.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.SqlDialect;

/** Analyseur de requêtes SQL pour une base. */
public abstract class QueryParser {
	protected final SqlDialect dialect;

	protected QueryParser(SqlDialect dialect) {
		// Subclasses use the dialect for quoting and SQL syntax.
		this.dialect = dialect;
	}
}
