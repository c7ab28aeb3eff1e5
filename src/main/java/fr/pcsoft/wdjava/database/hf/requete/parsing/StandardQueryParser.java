/*
 * Parser for plain JDBC bases; adds nothing to the base parser.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.SqlDialect;

/** Analyseur de requêtes en SQL standard (bases JDBC). */
public class StandardQueryParser extends QueryParser {
	public StandardQueryParser(SqlDialect dialect) {
		super(dialect);
	}
}
