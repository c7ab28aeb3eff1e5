/*
 * Contract for saving and loading string values, keyed either by a persistent control or by a path
 * string.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.ui.champs.ChampPersistant;

public interface PersistenceStore {
	public void save( ChampPersistant container, String value );
	public void save( String path, String value );

	public String load( ChampPersistant container );
	public String load( String path );
}
