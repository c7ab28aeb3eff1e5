/*
 * Project listener that closes every open storage entry when the project closes and ignores the
 * other project events.
 */
package fr.pcsoft.wdjava.storage;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;

final class ProjectListener implements EcouteurProjet {
	
	@Override
	public final void onCharsetChanged( String nouveauCharset ){
	}
	
	@Override
	public final void onChangementTitre( String nouveauTitre ){
	}
	
	@Override
	public final void onFermetureProjet(){
		StorageManager.closeAll();
	}
	
	@Override
	public final void onLowMemory(){
	}
}
