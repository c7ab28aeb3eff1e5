package fr.pcsoft.wdjava.database.hf;

/**
 * Type commun des classes qui produisent du SQL pour une base (moteurs SQLite et JDBC, lecteur de description XML).
 * Il sert de paramètre à getSqlName des tables et des rubriques.
 */
public interface SqlDialect {
}
