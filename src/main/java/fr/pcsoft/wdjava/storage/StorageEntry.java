/*
 * Contract for an open storage entry: write and read move raw bytes, exists, close and getChunk
 * may all fail with IOException, and release is a separate cleanup step that declares no
 * exception.
 */
package fr.pcsoft.wdjava.storage;

import java.io.IOException;

/**
 * Entrée de stockage ouverte, enregistrée dans StorageManager sous une clé.
 */
public interface StorageEntry
{
	void write(byte[] data) throws IOException;

	/** Lit les données disponibles ; SocketTimeoutException quand rien n'arrive dans le délai (ms). */
	byte[] read(int timeout) throws IOException;

	boolean exists() throws IOException;

	void close() throws IOException;

	/** Libère l'entrée une fois retirée du gestionnaire. */
	void release();

	/** Nouvelle portion de l'entrée, enregistrée sous son propre identifiant ; null si impossible. */
	StorageChunk getChunk() throws IOException;
}
