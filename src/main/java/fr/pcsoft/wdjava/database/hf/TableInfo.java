/*
 * Holds one HF file: its columns keyed by normalised name in declaration order, plus package-level
 * state (data directory, open SQLite base and its path, current record number, found flag) that
 * the HF manager and context read and write. Lookups normalise names, so case and accents don't
 * matter.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.sqlite.SQLiteDatabaseAdapter;

import java.util.LinkedHashMap;

/**
 * Fichier HF : sa description (rubriques dans l'ordre de l'analyse), son fichier de données et son enregistrement en cours.
 */
public class TableInfo extends WDObjet implements DataTable {
	// Rubriques par nom sans casse ni accent, dans l'ordre de leur index
	public final LinkedHashMap<String, ColumnInfo> columns = new LinkedHashMap<String, ColumnInfo>();
	public String key = null;
	public String description = null;
	private final String name;
	private String label = "";
	private boolean flag = false;

	// Répertoire des données donné par hChangeConnexion pour ce fichier (null : celui du contexte)
	String repertoire = null;
	// Base SQLite ouverte sur le fichier de données et son chemin
	SQLiteDatabaseAdapter base = null;
	String cheminBase = null;
	// Numéro (rowid) de l'enregistrement en cours, 0 si aucun
	long numEnr = 0;
	boolean trouve = false;

	public TableInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public String getString() {
		return name;
	}

	public String getSqlName(boolean quoted, SqlDialect dialect) {
		return quoted ? ColumnInfo.quote(name, dialect) : name;
	}

	public void addColumn(ColumnInfo column) {
		// The index is the position before insertion, counted from 0.
		column.index = columns.size();
		column.table = this;
		// A name that normalises to an existing key replaces that column in the map.
		columns.put(WDHF_Contexte.getCleSansCasseNiAccent(column.name), column);
	}

	public boolean hasPrimaryKey() {
		for (ColumnInfo column : columns.values())
			if (column.isPrimaryKey())
				return true;
		return false;
	}

	/** Rubrique d'après son nom (sans casse ni accent), null si le fichier ne l'a pas. */
	public DataField getField(String nom) {
		// A null name returns null without normalising.
		return nom == null ? null : columns.get(WDHF_Contexte.getCleSansCasseNiAccent(nom));
	}

	/** Rubrique d'après son nom (sans casse ni accent) ; erreur si le fichier ne l'a pas. */
	public WDObjet getRubriqueSansCasseNiAccent(String nom) {
		// The map holds only ColumnInfo, so the cast holds.
		ColumnInfo column = (ColumnInfo) getField(nom);
		if (column == null)
			WDErreurManager.raiseError("La rubrique <" + nom + "> n'existe pas dans le fichier <" + name + ">");
		return column;
	}

	/** Rubrique d'identifiant automatique, null si le fichier n'en a pas. */
	public ColumnInfo getIdAuto() {
		// The first auto id in column order.
		for (ColumnInfo column : columns.values())
			if (column.autoId)
				return column;
		return null;
	}

	/** Numéro de la clé d'une rubrique (son index), -1 si la rubrique n'est pas une clé. */
	public int getIndex(ColumnInfo column) {
		// The column position doubles as the key number.
		return column.isIndexed() ? column.index : -1;
	}

	/** Lit le premier enregistrement dont la rubrique vaut la valeur ; faux en cas d'erreur. */
	public boolean lireRecherche(ColumnInfo column, WDObjet valeur, long options) {
		// The search itself is done by WDHF_Manager.
		return WDHF_Manager.lireRecherche(this, column, valeur);
	}

	public void setTrouve(boolean trouve) {
		this.trouve = trouve;
	}

	/** Vrai si la dernière recherche a trouvé un enregistrement. */
	public boolean isTrouve() {
		// Reflects the last setTrouve call.
		return trouve;
	}
}
