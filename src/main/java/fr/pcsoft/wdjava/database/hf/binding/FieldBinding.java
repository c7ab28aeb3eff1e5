package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataTable;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.TableInfo;

/**
 * Binding classique correspondant à un seul champ.<br>
 *
 */
public class FieldBinding implements DataBinding {
	private static final String SEPARATOR;

	// Décodage du séparateur
	static {
		char[] v_chars = "".toCharArray();
		if (v_chars.length == 1) {
			v_chars[0] ^= 0x6a;
		}
		int v_length = v_chars.length;
		for (int v_i = 0; v_length > v_i; v_i++) {
			char v_ch = v_chars[v_i];
			int v_key;
			switch (v_i % 5) {
				case 0:
					v_key = 81;
					break;
				case 1:
					v_key = 18;
					break;
				case 2:
					v_key = 108;
					break;
				case 3:
					v_key = 9;
					break;
				default:
					v_key = 106;
					break;
			}
			v_chars[v_i] = (char) (v_key ^ v_ch);
		}
		SEPARATOR = new String(v_chars).intern();
	}

	private boolean enabled = true;
	protected String alias;

	protected String table = null;
	protected String field = null;

	/**
	 * Constructeur par défaut
	 */
	public FieldBinding() {
		super();
	}

	/**
	 * Constructeur.
	 * 
	 * @param n_strPath
	 *           Chemin associé
	 */
	public FieldBinding(String n_strPath) {
		if (n_strPath != null) {
			String[] v_items = n_strPath.split(SEPARATOR);
			if (v_items.length > 1) {
				table = StringUtils.normalize(v_items[0].toLowerCase());
				field = StringUtils.normalize(v_items[1].toLowerCase());
			}
			else {
				ColumnInfo v_referenceColonne = (ColumnInfo) WDIndirection
						.get(n_strPath, 6);
				if (v_referenceColonne != null) {
					table = StringUtils.normalize(v_referenceColonne.table.getName()
							.toLowerCase());
					field = StringUtils.normalize(v_referenceColonne.name.toLowerCase());
				}
			}
		}
	}

	/**
	 * Constructeur automatique
	 * 
	 * @param n_strTable
	 *           Nom de la table
	 * @param n_strField
	 *           Nom du champ
	 */
	public FieldBinding(String n_strTable, String n_strField) {
		table = n_strTable;
		field = n_strField;
	}

	/**
	 * Retourne l'objet associé à la table
	 * 
	 * @return Objet table associé au binding
	 */
	public final DataTable findTable() {
		WDHF_Contexte v_contexte = WDHF_Contexte.getInstance();
		TableInfo v_table = v_contexte.getTable(table);
		if(v_table==null)
		{
			v_table = v_contexte.lookupTable(table);
		}
		return v_table;
	}

	/**
	 * Retourne l'objet fiel associé au binding
	 * 
	 * @return fiel du binding
	 */
	private DataField findField() {
		TableInfo v_table = (TableInfo) findTable();
		return v_table != null ? v_table.getField(field) : null;
	}

	/**
	 * Retourne la valeur du champ associé au binding.
	 * 
	 * @return la valeur du champ, ou la valeur par défaut si le champ est introuvable.
	 */
	public WDObjet getValue() {
		DataField v_field = findField();
		return v_field == null ? UNRESOLVED : ((WDObjet) v_field).getValeur();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.binding.Binding#reset()
	 */
	@Override
	public void reset() {
		table = null;
		field = null;
		alias = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.core.binding.Binding#pushValues(fr.pcsoft.wdjava.core
	 * .WDObjet)
	 */
	@Override
	public final void pushValues(WDObjet n_objVal) {
		if (!isLinked()) {
			DataField v_field = findField();
			if (v_field != null) {
				((WDObjet) v_field).setValeur(n_objVal);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.binding.DataBinding#setTable(java.lang.String)
	 */
	@Override
	public final void setTable(String n_strTable) {
		table = StringUtils.normalize(n_strTable.toLowerCase());
		enabled = findTable() != null;
		alias = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.binding.Binding#matches(java.lang.String)
	 */
	@Override
	public final boolean matches(String n_strTable) {
		if (n_strTable != null && !n_strTable.equals("")) {
			TableInfo v_mAdresseur = WDHF_Contexte.getInstance().resolveTable(
					n_strTable, false);
			if (v_mAdresseur != null
					&& StringUtils.compare(v_mAdresseur.getName(), table, StringUtils.SANS_CASSE | StringUtils.SANS_ACCENT) == 0)
				return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.binding.Binding#getPath()
	 */
	@Override
	public final String getPath()
	{
		return alias!=null?alias:toKeyString();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.binding.Binding#pullValues(fr.pcsoft.wdjava
	 * .core .WDObjet)
	 */
	@Override
	public final void pullValues(WDObjet n_objVal) {
		n_objVal.setValeur(getValue());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.core.binding.Binding#setActive(boolean)
	 */
	@Override
	public final void setActive(boolean n_bActive) {
		enabled = n_bActive;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.core.binding.Binding#isActive()
	 */
	@Override
	public final boolean isActive() {
		return enabled;
	}

	/**
	 * Indique si le binding est correspond à un ou plusieurs champs.
	 * 
	 * @return true, si le binding correspond un lien de plusieurs champs vers
	 *         des champs de lien. Sinon false.
	 */
	public boolean isLinked() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.binding.DataBinding#getField()
	 */
	@Override
	public DataField getField() {
		return findField();
	}

	/**
	 * Retourne l'objet table source de la valeur du binding.
	 * 
	 * @return l'objet table du binding.
	 */
	public DataTable getTableObject() {
		return findTable();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.binding.DataBinding#getTableName()
	 */
	@Override
	public final String getTableName() {
		return table;
	}

	/**
	 * Renseigne l'alias retourné comme chemin du binding.
	 * 
	 * @param n_strAlias Alias du binding.
	 */
	public final void setAlias(String n_strAlias) {
		alias = n_strAlias;
	}
	
	protected static boolean isNullOrEmpty(WDObjet n_objValue)
	{
		return n_objValue == null 
				|| n_objValue.isValeurNull()
				|| ((n_objValue.isNumerique() && n_objValue.getInt()==0) || n_objValue.getString().equals(""));
	}
	
	/**
	 * Retourne la valeur unique identifiant le binding.
	 * 
	 * @return une chain unique identifiant le binding.
	 */
	protected String toKeyString()
	{
		return new StringBuffer(table).append("").append(field).toString();
	}
}
