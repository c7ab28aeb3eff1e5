package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.binding.BindingExpression;
import fr.pcsoft.wdjava.database.hf.DataField;

/**
 * Interface de définition d'un binding associé une table de donnée HF.<br>
 *
 */
public interface DataBinding extends BindingExpression {
	/**
	 * Renseigne la table associée au binding.
	 * 
	 * @param n_strTableName Nom de la table de HF.
	 */
	public void setTable(String n_strTableName);
	/**
	 * Retourne le nom de la table associée au binding.
	 * 
	 * @return Le nom de la table associée au binding.
	 */
	public String getTableName();
	/**
	 * Retourne l'objet de définition de champ de HF.
	 * 
	 * @return l'objet de définition de champ de HF.
	 */
	public DataField getField();
}
