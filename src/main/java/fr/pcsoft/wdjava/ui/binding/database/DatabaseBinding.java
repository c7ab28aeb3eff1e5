/*
 * Extends the binding target over an HFSource with getters that describe the bound column and its
 * table, such as length, label, alias and format.
 */
package fr.pcsoft.wdjava.ui.binding.database;

import fr.pcsoft.wdjava.core.binding.BindingTarget;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.HFSource;

/**
 * Interface des composants qui gère les liaisons de base 
 */
public interface DatabaseBinding extends BindingTarget<HFSource> {
	public int getLength();
	public String getItemName();
	public String getLabel();
	public ColumnInfo getColumnInfo();
    public String getTableName();
    public String getAlias();
    public String getFormat();
}
