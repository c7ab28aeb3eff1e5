/*
 * Resolves a bound value through one keyed lookup: the current value of source column table.field
 * is searched in the link table's key column, and the found record's link value column is
 * returned. The constructor fills table, field and the three link names from separator-split
 * paths. getTableObject and getField point at the link table, and isLinked returning true stops
 * the inherited pushValues from writing. ChainBinding reuses these fields and adds a second
 * lookup.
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

public class LinkBinding extends FieldBinding {
	private static final String SEPARATOR;

	// Décodage du séparateur
	static {
		// SEPARATOR is built once at class load by a position-keyed XOR pass. It is private to
		// this class and is passed to String.split as a regular expression.
		char[] v_chars = "".toCharArray();
		if (v_chars.length == 1) {
			v_chars[0] ^= 0x7f;
		}
		int v_length = v_chars.length;
		for (int v_i = 0; v_length > v_i; v_i++) {
			char v_ch = v_chars[v_i];
			int v_key;
			switch (v_i % 5) {
				case 0:
					v_key = 46;
					break;
				case 1:
					v_key = 127;
					break;
				case 2:
					v_key = 105;
					break;
				case 3:
					v_key = 35;
					break;
				default:
					v_key = 127;
					break;
			}
			v_chars[v_i] = (char) (v_key ^ v_ch);
		}
		SEPARATOR = new String(v_chars).intern();
	}

	protected String linkTable = null;
	protected String linkKeyField = null;
	protected String linkValueField = null;

	public LinkBinding() {
		super();
	}

	/**
	 * The path needs at least two split items and the link path at least three; otherwise the
	 * matching names stay null. A null or short path also skips the link path.
	 */
	public LinkBinding(String n_strPath, String n_strLinkPath) {
		if (n_strPath != null) {
			String[] v_items = n_strPath.split(SEPARATOR);
			if (v_items.length > 1) {
				table = StringUtils.normalize(v_items[0].toLowerCase());
				field = StringUtils.normalize(v_items[1].toLowerCase());
				if (n_strLinkPath != null) {
					v_items = n_strLinkPath.split(SEPARATOR);
					if (v_items.length > 2) {
						linkTable = StringUtils.normalize(v_items[0]
								.toLowerCase());
						linkKeyField = StringUtils.normalize(v_items[1]
								.toLowerCase());
						linkValueField = StringUtils
								.normalize(v_items[2].toLowerCase());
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
	public WDObjet getValue() {
		TableInfo v_mTable = (TableInfo) findTable();
		if( v_mTable != null ) {
			ColumnInfo v_field = (ColumnInfo) v_mTable.getField(field);
			if( v_field != null ) {
				// v_mTable is reused here for the link table returned by getTableObject; the
				// source column was already captured above.
				v_mTable = (TableInfo) getTableObject();
				if( v_mTable != null ) {
					ColumnInfo v_linkKeyField = (ColumnInfo) v_mTable.getField(linkKeyField);
					if( v_linkKeyField != null ) {
						ColumnInfo v_linkValueField = (ColumnInfo) v_mTable.getField(linkValueField);
						if( v_linkValueField != null ) {
							// The index id is released after the search whatever its result, but
							// only when it is non-negative.
							int v_iFilterId = v_mTable.getIndex(v_linkKeyField);
							WDObjet v_objValue = v_field.getValeur();
							WDObjet v_objResult;
							if( v_mTable.lireRecherche(v_linkKeyField, v_objValue, 0L) && v_mTable.isTrouve() ) {
								v_objResult = v_linkValueField.getValeur();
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
		return UNRESOLVED;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.binding.Binding#reset()
	 */
	@Override
	public void reset() {
		super.reset();
		linkTable = null;
		linkKeyField = null;
		linkValueField = null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * fr.pcsoft.wdjava.database.hf.binding.FieldBinding#isLinked()
	 */
	@Override
	public boolean isLinked() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.database.hf.binding.DataBinding#getField()
	 */
	@Override
	public DataField getField() {
		// The column reported is the link value column, not the source field.
		TableInfo v_table = (TableInfo) getTableObject();
		return v_table != null ? v_table.getField(linkValueField) : null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.database.hf.binding.FieldBinding#toKeyString()
	 */
	@Override
	protected String toKeyString() {
		// The key has two tab-separated groups: source table and field, then the link table, key
		// and value names.
		StringBuffer v_sbKey = new StringBuffer(table);
		v_sbKey.append("").append(field).append("\t");
		v_sbKey.append(linkTable).append("").append(linkKeyField).append("").append(linkValueField);
		return v_sbKey.toString();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * fr.pcsoft.wdjava.database.hf.binding.FieldBinding#getTableObject()
	 */
	@Override
	public DataTable getTableObject() {
		WDHF_Contexte v_contexte = WDHF_Contexte.getInstance();
		TableInfo v_table = v_contexte.getTable(linkTable);
		if(v_table==null)
		{
			v_table = v_contexte.lookupTable(linkTable);
		}
		return v_table;
	}

}
