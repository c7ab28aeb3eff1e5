/*
 * Describes a field of an HF file and holds its value in the current record. Schema attributes
 * (type code, key kind, auto id, composite parts) feed
 * DatabaseConnection.getCreateTableStatements. The value object is created lazily, and its class
 * is chosen from the type code through getTypeSql. charger replaces the value with a converted
 * database read.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.jdbc.SqlDatabaseBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rubrique d'un fichier HF : sa description et sa valeur dans l'enregistrement en cours (le buffer du fichier).
 * Conversions, affectations et opérateurs portent sur cette valeur.
 */
public class ColumnInfo extends WDObjet implements DataField {
	// Codes de type des rubriques (ceux que lit le moteur SQLite)
	public static final int TYPE_TEXTE = 2;
	public static final int TYPE_DATE = 14;
	public static final int TYPE_ENTIER = 25;
	public static final int TYPE_ID_AUTO = 24;
	public static final int TYPE_REEL = 7;
	public static final int TYPE_MEMO_BINAIRE = 30;

	/**
	 * Position in the table, set by TableInfo.addColumn.
	 */
	public int index = 0;
	public int type = TYPE_TEXTE;
	public int size = 0;
	public String name;
	public TableInfo table = null;
	public Object defaultValue = null;
	public boolean required = false;
	public boolean nullable = true;
	// Rubriques d'une clé composée (clé composée = rubrique virtuelle)
	public Map<String, ColumnInfo> components = null;
	// 0 : pas de clé, 1 : clé unique, 2 : clé avec doublons
	public int indexOrder = 0;
	public boolean hidden = false;
	public int sortOrder = 0;
	public boolean value = false;
	public int width = 0;
	// Identifiant automatique : numéro attribué par la base à l'ajout
	public boolean autoId = false;
	/**
	 * Label to visibility, in insertion order.
	 */
	private final LinkedHashMap<String, Boolean> items = new LinkedHashMap<String, Boolean>();
	/**
	 * Null until the first getValeur, raz or charger.
	 */
	private WDObjet valeur = null;

	public ColumnInfo(String name) {
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Elément de la liste de valeurs d'une rubrique (libellé, affiché ou non). */
	public void addItem(String label, boolean visible) {
		// Reusing a label updates its visibility but keeps its first position.
		items.put(label, Boolean.valueOf(visible));
	}

	public boolean isComposite() {
		return components != null && !components.isEmpty();
	}

	/** Rubrique sans colonne dans la base (clé composée). */
	public boolean isVirtual() {
		// A composite key has no column of its own, so table creation skips it.
		return isComposite();
	}

	public boolean isExcluded() {
		return isVirtual();
	}

	public boolean isPrimaryKey() {
		// Only the auto id is treated as the primary key.
		return autoId;
	}

	public boolean isUnique() {
		// An auto id is excluded because it is already the primary key, even though the analysis
		// may give it indexOrder 1.
		return !autoId && indexOrder == 1;
	}

	public boolean isIndexed() {
		// indexOrder 2, a key with duplicates, leads to a separate CREATE INDEX.
		return autoId || indexOrder != 0;
	}

	public boolean isDefaultIgnored() {
		return type == TYPE_MEMO_BINAIRE || autoId;
	}

	public boolean isNullableByDefault() {
		return !required;
	}

	public boolean isMemo() {
		// Code 28 and TYPE_MEMO_BINAIRE both map to BLOB in getTypeSql.
		return type == 28 || type == TYPE_MEMO_BINAIRE;
	}

	public String getSqlName(boolean quoted, SqlDialect dialect) {
		return quoted ? quote(name, dialect) : name;
	}

	static String quote(String name, SqlDialect dialect) {
		// Quoting is delegated to whichever engine class dialect is; any other dialect gets the
		// bare name.
		if (dialect instanceof DatabaseConnection)
			return ((DatabaseConnection) dialect).quoteName(name);
		if (dialect instanceof SqlDatabaseBase)
			return ((SqlDatabaseBase) dialect).quoteName(name);
		return name;
	}

	/** Valeur de la rubrique dans l'enregistrement en cours. */
	@Override
	public WDObjet getValeur() {
		if (valeur == null)
			valeur = nouvelleValeur();
		return valeur;
	}

	/** Remet la rubrique à sa valeur vide (0, chaîne vide, date vide, mémo vide). */
	public void raz() {
		valeur = nouvelleValeur();
	}

	/** Charge la valeur lue en base (Long, Double, String, WDChaine binaire ou null). */
	public void charger(Object lu) {
		// A fresh value is made first, so a null read leaves the empty value rather than the
		// previous record's value.
		valeur = nouvelleValeur();
		// Whole-number boxes use the long setter, other Numbers the double setter, and anything
		// else its string form.
		if (lu instanceof WDObjet)
			valeur.setValeur((WDObjet) lu);
		else if (lu instanceof Long || lu instanceof Integer || lu instanceof Short)
			valeur.setValeur(((Number) lu).longValue());
		else if (lu instanceof Number)
			valeur.setValeur(((Number) lu).doubleValue());
		else if (lu != null)
			valeur.setValeur(lu.toString());
	}

	private WDObjet nouvelleValeur() {
		// Checked before getTypeSql because TYPE_DATE (14) maps to TEXT there but needs a date
		// object.
		if (type == TYPE_DATE)
			return new WDDate("");
		String sql = getTypeSql(type);
		if (sql.equals("INTEGER"))
			return new WDEntier8();
		if (sql.equals("REAL"))
			return new WDReel();
		// BLOB gets a string holding an empty byte array; TEXT gets an empty string.
		return sql.equals("BLOB") ? new WDChaine(new byte[0]) : new WDChaine();
	}

	/** Type SQL (affinité SQLite) d'un code de type de rubrique : INTEGER, REAL, BLOB (mémos) ou TEXT. */
	public static String getTypeSql(int type) {
		// Unlisted codes fall to TEXT: TYPE_TEXTE (2) and TYPE_DATE (14) both give TEXT.
		switch (type) {
		case 3:
		case 4:
		case 5:
		case 9:
		case TYPE_ID_AUTO:
		case TYPE_ENTIER:
		case 26:
		case 27:
		case 36:
		case 37:
		case 38:
			return "INTEGER";
		case 6:
		case TYPE_REEL:
		case 41:
		case 100:
			return "REAL";
		case 28:
		case TYPE_MEMO_BINAIRE:
			return "BLOB";
		default:
			return "TEXT";
		}
	}
}
