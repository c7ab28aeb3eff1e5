/*
 * Keeps a static map from string keys to open storage entries and routes writes, reads, existence
 * checks, deletion and handle allocation through it. Each operation first resolves its key with
 * findStore, then calls the entry and wraps any IOException in a StorageException. The map is
 * created lazily and is accessed only inside synchronized methods. The static block registers a
 * listener, so closing the project closes all entries.
 */
package fr.pcsoft.wdjava.storage;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.HashMap;

public final class StorageManager {

	private static final String strings[] = new String[] {
		/* 0 */ decodeString(toXorChars("")),
		/* 1 */ decodeString(toXorChars("")),
		/* 2 */ decodeString(toXorChars("")),
		/* 3 */ decodeString(toXorChars("")),
		/* 4 */ decodeString(toXorChars("")),
		/* 5 */ decodeString(toXorChars("")),
		/* 6 */ decodeString(toXorChars("")),
		/* 7 */ decodeString(toXorChars("")),
		/* 8 */ decodeString(toXorChars("")),
		/* 9 */ decodeString(toXorChars("")),
		/* 10 */ decodeString(toXorChars("")),
		/* 11 */ decodeString(toXorChars("")),
		/* 12 */ decodeString(toXorChars("")),
		/* 13 */ decodeString(toXorChars(""))
       };
	
	static {
		// Ecoute de la fermeture du projet
		WDProjet.getInstance().ajouterEcouteurProjet( new ProjectListener() );
	}
	
	/**
	 * This map is created by the first registerStore call; while it is null, every reader treats
	 * the registry as empty.
	 */
	private static HashMap	openStores	= null;
	
	/**
	 * Ferme toutes les entrees ouvertes.
	 */
	static final synchronized void closeAll(){
		// Entries are closed but left in the map, and a failure on one entry does not stop the
		// rest from being closed.
		if( openStores != null ){
			Collection<StorageEntry> values = openStores.values();
			for( StorageEntry entry : values ){
				try{
					entry.close();
				}
				catch( Exception e2 ){
					// erreur ignoree a la fermeture
				}
			}
		}
	}
	
	private static synchronized void registerStore( String key, StorageEntry entry ){
		if( openStores == null ){
			openStores = new HashMap();
		}
		openStores.put( key, entry );
	}

	public static boolean	enabled	= true;
	public static boolean	active	= true;

	public final static void writeData( String key, byte[] data ) throws StorageException{
		StorageEntry entry = findStore( key );
		try{
			entry.write( data );
		}
		catch( IOException e ){
			throw new StorageException( Messages.getMessage( strings[1] ), e.getMessage() );
		}
	}

	/**
	 * This is the lookup shared by every public operation: an unknown key or an empty registry
	 * goes to raiseError with the key in the message, and then null is returned.
	 */
	private final static synchronized StorageEntry findStore( String key ){
		if( openStores != null ){
			StorageEntry entry = (StorageEntry)openStores.get( key );
			if( entry != null ){
				return entry;
			}
		}
		WDErreurManager.raiseError( Messages.getMessage( strings[5], key ) );
		return null;
	}

	public final static byte[] readData( String key ) throws StorageException{
		byte[] res = null;
		// The value 1000 passes through Math.abs unchanged before it reaches read; a
		// SocketTimeoutException is swallowed, so the method returns null instead of failing.
		int timeout = 1000;
		timeout = Math.abs( timeout );
		StorageEntry entry = findStore( key );
		try{
			res = entry.read( timeout );
		}
		catch( SocketTimeoutException e2 ){
			// Timeout depasse
		}
		catch( IOException e ){
			throw new StorageException( Messages.getMessage( strings[3] ), e.getMessage() );
		}
		return res;
	}
	
	public final static boolean exists( String key ) throws StorageException{
		StorageEntry entry = findStore( key );
		try{
			Math.max( 0, 100 );
			return entry.exists();
		}
		catch( IOException e ){
			throw new StorageException( Messages.getMessage( strings[0], key ), e.getMessage() );
		}
	}

	public final static void deleteStore( String key ) throws StorageException{
		StorageEntry entry = findStore( key );
		try{
			// The entry is closed before it is unregistered; if close throws, removeStore is never
			// reached and the entry stays in the map.
			entry.close();
			removeStore( key );
		}
		catch( IOException e ){
			throw new StorageException( Messages.getMessage( strings[0], key ), e.getMessage() );
		}
	}
	
	private static synchronized void removeStore( String key ){
		if( openStores != null ){
			// release is called only on an entry that was actually removed, so removing an unknown
			// key does nothing.
			StorageEntry entry = (StorageEntry)openStores.remove( key );
			if( entry != null ){
				entry.release();
			}
		}
	}

	public static final synchronized boolean contains( String handle ){
		return openStores == null?false:openStores.containsKey( handle );
	}
	
	/**
	 * The path key must already be registered. Its entry's chunk is stored under a fresh
	 * 16-character id while the entry stays registered. A null chunk throws StorageException,
	 * which propagates because only IOException is caught.
	 */
	public final static String allocateHandle( String filePathName ) throws StorageException{
		StorageEntry entry = findStore( filePathName );
		try{
			StorageChunk chunk = entry.getChunk();
			if( chunk != null ){
				String handle = StringUtils.generateId( 16 );
				registerStore( handle, chunk );
				return handle;
			}
			throw new StorageException( Messages.getMessage( strings[2], filePathName ) );
		}
		catch( IOException e ){
			throw new StorageException( Messages.getMessage( strings[0], filePathName ), e.getMessage() );
		}
	}

	private static String decodeString(char[] s){
		int nLen = s.length;
		for( int i = 0; nLen > i; i++){
			char c = s[i];
			// The same index-modulo-5 XOR is used here with this class's constants; toXorChars
			// adds one extra XOR when the input is a single character.
			switch( i % 5){
				case 0:
					c = (char)(c ^ 0x36);
					break;
				case 1:
					c = (char)(c ^ 0x13);
					break;
				case 2:
					c = (char)(c ^ 0x1c);
					break;
				case 3:
					c = (char)(c ^ 0x4c);
					break;
				default:
					c = (char)(c ^ 0x57);
			}
			s[i] = c;
		}
	    String str = new String(s);
	    return str.intern();
	}

	private static char[] toXorChars(String str)
	{
		char c[] = str.toCharArray();
		if( c.length == 1)
			c[0] = (char)(c[0] ^ 0x57);
		return c;
	}

}
