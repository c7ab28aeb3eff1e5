/*
 * Application error raised by storage operations, built from a message alone or from an identifier
 * plus a message.
 */
package fr.pcsoft.wdjava.storage;

import fr.pcsoft.wdjava.core.error.AppException;

public final class StorageException extends AppException {

	public StorageException( String message ){
		super(message);
	}
	
	public StorageException( String identifiant , String message ){
		super(identifiant,message);
	}
}
