package fr.pcsoft.wdjava.file;

/**
 * Extraction d'une partie de chemin (voir FileUtils.extractPathPart).
 */
public final class o
{
	public static String d(String chemin, int parties)
	{
		return FileUtils.extractPathPart(chemin, parties);
	}
}
