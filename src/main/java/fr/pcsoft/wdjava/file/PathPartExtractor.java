/*
 * Forwards to FileUtils.extractPathPart with the same path and the same DISQUE, REPERTOIRE,
 * FICHIER and EXTENSION flags.
 */
package fr.pcsoft.wdjava.file;

/**
 * Extraction d'une partie de chemin (voir FileUtils.extractPathPart).
 */
public final class PathPartExtractor
{
	public static String extract(String chemin, int parties)
	{
		return FileUtils.extractPathPart(chemin, parties);
	}
}
