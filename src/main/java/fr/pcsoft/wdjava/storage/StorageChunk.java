package fr.pcsoft.wdjava.storage;

/**
 * Portion d'une entrée de stockage (voir StorageEntry.getChunk).
 */
public interface StorageChunk extends StorageEntry
{
}
