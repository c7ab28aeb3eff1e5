/*
 * Resolves a bound value through two keyed lookups in a row. The current value of source column
 * table.field is searched in the link table's key column. The found record's link value column is
 * then searched in the chain table's key column, and that record's chain value column is returned.
 * The constructor fills the nine names from three separator-split paths, and getTableObject and
 * getField point at the chain table. Each table is looked up with getTable first and lookupTable
 * as a fallback.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataTable;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.TableInfo;

/**
 * Classe permettant de relier une bindage sur un fiel via une chaine de lien vers un fiel de destination.<br>
 *
 */
public final class ChainBinding extends LinkBinding {
	private static final String SEPARATOR;

	// Décodage du séparateur
	static {
		// SEPARATOR is built once at class load by XOR-ing each character with a key chosen by its
		// position modulo 5. The result is used below as a String.split pattern, which split reads
		// as a regular expression.
		char[] v_chars = "".toCharArray();
		if (v_chars.length == 1) {
			v_chars[0] ^= 0x68;
		}
		int v_length = v_chars.length;
		for (int v_i = 0; v_length > v_i; v_i++) {
			char v_ch = v_chars[v_i];
			int v_key;
			switch (v_i % 5) {
				case 0:
					v_key = 9;
					break;
				case 1:
					v_key = 6;
					break;
				case 2:
					v_key = 115;
					break;
				case 3:
					v_key = 89;
					break;
				default:
					v_key = 104;
					break;
			}
			v_chars[v_i] = (char) (v_key ^ v_ch);
		}
		SEPARATOR = new String(v_chars).intern();
	}

	protected String chainTable = null;
	protected String chainKeyField = null;
	protected String chainValueField = null;

	/**
	 * Constructeur automatique du binding.
	 *
	 * @param n_strAlias Alias associé au constructeur.
	 * @param n_strLinkAlias Alias de lien associé au constructeur.
	 * @param n_strChainAlias Alias de chaine associé au constructeur.
	 */
	public ChainBinding(String n_strAlias, String n_strLinkAlias, String n_strChainAlias) {
		super();
		// Parsing is staged: the alias must split into at least two items, and the link and chain
		// aliases into at least three. A stage that falls short leaves its names and all later
		// names null; for example, a two-item link alias skips the chain alias entirely. Names are
		// lowercased, then normalized.
		if (n_strAlias != null) {
			String[] v_items = n_strAlias.split(SEPARATOR);
			if (v_items.length > 1) {
				table = StringUtils.normalize(v_items[0].toLowerCase());
				field = StringUtils.normalize(v_items[1].toLowerCase());
				if (n_strLinkAlias != null) {
					v_items = n_strLinkAlias.split(SEPARATOR);
					if (v_items.length > 2) {
						linkTable = StringUtils.normalize(v_items[0].toLowerCase());
						linkKeyField = StringUtils.normalize(v_items[1].toLowerCase());
						linkValueField = StringUtils.normalize(v_items[2].toLowerCase());
						if (n_strChainAlias != null) {
							v_items = n_strChainAlias.split(SEPARATOR);
							if (v_items.length > 2) {
								chainTable = StringUtils.normalize(v_items[0].toLowerCase());
								chainKeyField = StringUtils.normalize(v_items[1].toLowerCase());
								chainValueField = StringUtils.normalize(v_items[2].toLowerCase());
							}
						}
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.database.hf.binding.FieldBinding#getValue()
	 */
	@Override
	public final WDObjet getValue() {
		// The source table comes from findTable, which uses the inherited table name.
		TableInfo v_mTable = (TableInfo) findTable();
		if( v_mTable != null ) {
			ColumnInfo v_field = (ColumnInfo) v_mTable.getField(field);
			if( v_field != null ) {
				// The link table is resolved here with the same getTable-then-lookupTable fallback
				// because getTableObject in this class yields the chain table instead.
				TableInfo v_mLinkTable = WDHF_Contexte.getInstance().getTable(linkTable);
				if(v_mLinkTable==null)
				{
					v_mLinkTable = WDHF_Contexte.getInstance().lookupTable(linkTable);
				}
				if( v_mLinkTable != null ) {
					ColumnInfo v_linkKeyField = (ColumnInfo) v_mLinkTable.getField(linkKeyField);
					if( v_linkKeyField != null ) {
						ColumnInfo v_linkValueField = (ColumnInfo) v_mLinkTable.getField(linkValueField);
						if( v_linkValueField != null ) {
							TableInfo v_mChainTable = (TableInfo) getTableObject();
							if( v_mChainTable != null ) {
								ColumnInfo v_chainKeyField = (ColumnInfo) v_mChainTable.getField(chainKeyField);
								if( v_chainKeyField != null ) {
									ColumnInfo v_chainValueField = (ColumnInfo) v_mChainTable.getField(chainValueField);
									if( v_chainValueField  != null ) {
										// Index ids from getIndex are released after the searches
										// whatever they return, but only when non-negative.
										int v_iFilterId = v_mLinkTable.getIndex(v_linkKeyField);
										WDObjet v_objValue = v_field.getValeur();
										WDObjet v_objResult;
										// A match needs lireRecherche to return true and isTrouve
										// to hold. The link table is then on the found record, so
										// the next search reads that record's link value column.
										if( v_mLinkTable.lireRecherche(v_linkKeyField, v_objValue, 0L) && v_mLinkTable.isTrouve() ) {
											int v_iChainFilterId = v_mChainTable.getIndex(v_chainKeyField);
											if( v_mChainTable.lireRecherche(v_chainKeyField, v_linkValueField.getValeur(), 0L) && v_mChainTable.isTrouve() ) {
												v_objResult = v_chainValueField.getValeur();
											} else v_objResult = null;
											if( v_iChainFilterId >= 0 ) WDHF_Manager.releaseIndex(v_iChainFilterId, 0);
										} else if( isNullOrEmpty(v_objValue)) {
											v_objResult = new WDChaine();
										} else {
											v_objResult = null;
										}
										if( v_iFilterId >= 0 ) WDHF_Manager.releaseIndex(v_iFilterId, 0);
										if( v_objResult != null ) return v_objResult;
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached when any table or column is missing or a lookup gave null.
		return UNRESOLVED;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.binding.Binding#reset()
	 */
	@Override
	public final void reset() {
		super.reset();
		chainTable = null;
		chainKeyField = null;
		chainValueField = null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * fr.pcsoft.wdjava.database.hf.binding.FieldBinding#isLinked()
	 */
	@Override
	public final boolean isLinked() {
		// Returning true makes the inherited pushValues skip writing, so values only flow out of
		// this binding.
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.database.hf.binding.DataBinding#getField()
	 */
	@Override
	public final DataField getField() {
		TableInfo v_table = (TableInfo) getTableObject();
		return v_table != null ? v_table.getField(chainValueField) : null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.database.hf.binding.FieldBinding#toKeyString()
	 */
	@Override
	protected final String toKeyString() {
		// The key joins three tab-separated groups: source table and field, then the link triple,
		// then the chain triple.
		StringBuffer v_sbKey = new StringBuffer(table);
		v_sbKey.append("").append(field).append("\t");
		v_sbKey.append(linkTable).append("").append(linkKeyField).append("").append(linkValueField).append("\t");
		v_sbKey.append(chainTable).append("").append(chainKeyField).append("").append(chainValueField);
		return v_sbKey.toString();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * fr.pcsoft.wdjava.database.hf.binding.FieldBinding#getTableObject()
	 */
	@Override
	public final DataTable getTableObject() {
		WDHF_Contexte v_contexte = WDHF_Contexte.getInstance();
		TableInfo v_table = v_contexte.getTable(chainTable);
		if(v_table==null)
		{
			v_table = v_contexte.lookupTable(chainTable);
		}
		return v_table;
	}
}
