/*
 * Static helpers for paths and files. extractPathPart splits a path into drive, directory, name
 * and extension, and resolvePath normalizes separators and puts the application directory in front
 * of relative paths. getFile and the creation methods build on resolvePath, and several public
 * methods only forward to extractPathPart, toDirectoryPath or getFile. Cache and temporary files
 * go to the Android cache directory, or to the JVM temp directory when no application context is
 * set.
 */
package fr.pcsoft.wdjava.file;

import android.content.Context;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Chemins et fichiers. Un chemin relatif est pris dans le répertoire de l'application (WDAppManager.getMainDirectory()).
 */
public final class FileUtils
{
	/** Parties d'un chemin pour extractPathPart (à combiner). */
	public static final int DISQUE = 1;
	public static final int REPERTOIRE = 2;
	public static final int FICHIER = 4;
	public static final int EXTENSION = 8;

	private FileUtils()
	{
	}

	private static boolean isSeparateur(char c)
	{
		return c == '/' || c == '\\';
	}

	/**
	 * Parties demandées du chemin : disque ("C:"), répertoire (jusqu'au dernier séparateur compris), nom de fichier
	 * sans extension, extension (avec son point).
	 */
	public static String extractPathPart(String chemin, int parties)
	{
		if (chemin == null)
		{
			return "";
		}
		// The drive counts only for a letter followed by a colon, so "C:\a" gives finDisque 2
		// while "1:x" gives 0.
		int finDisque = chemin.length() >= 2 && chemin.charAt(1) == ':' && Character.isLetter(chemin.charAt(0)) ? 2 : 0;
		int finRep = finDisque;
		// Scans back to the last slash or backslash without entering the drive; finRep ends just
		// after it, or stays at finDisque when there is none.
		for (int i = chemin.length() - 1; i >= finDisque; i--)
		{
			if (isSeparateur(chemin.charAt(i)))
			{
				finRep = i + 1;
				break;
			}
		}
		// Example: "C:\rep\fic.txt" gives finDisque 2, finRep 7 and finNom 10, so
		// FICHIER|EXTENSION yields "fic.txt". A dot before finRep, as in "C:\rep.d\fic", is
		// ignored and the extension is empty. For ".profile", finNom equals finRep, so the name is
		// empty and the extension is ".profile".
		int point = chemin.lastIndexOf('.');
		int finNom = point >= finRep ? point : chemin.length();
		// Parts are appended in path order whatever the order of the flag bits, so combining all
		// four rebuilds the whole string.
		StringBuilder sb = new StringBuilder();
		if ((parties & DISQUE) != 0)
		{
			sb.append(chemin, 0, finDisque);
		}
		if ((parties & REPERTOIRE) != 0)
		{
			sb.append(chemin, finDisque, finRep);
		}
		if ((parties & FICHIER) != 0)
		{
			sb.append(chemin, finRep, finNom);
		}
		if ((parties & EXTENSION) != 0)
		{
			sb.append(chemin, finNom, chemin.length());
		}
		return sb.toString();
	}

	public static String extractPath(String chemin, int parties)
	{
		return extractPathPart(chemin, parties);
	}

	public static String getDirectory(String chemin, int parties)
	{
		return extractPathPart(chemin, parties);
	}

	/** Le chemin terminé par un séparateur. */
	public static String toDirectoryPath(String chemin)
	{
		if (chemin == null || chemin.length() == 0)
		{
			return "";
		}
		// Either separator character counts as a trailing separator; otherwise the system one is
		// appended.
		return isSeparateur(chemin.charAt(chemin.length() - 1)) ? chemin : chemin + File.separator;
	}

	public static String completeDir(String chemin)
	{
		return toDirectoryPath(chemin);
	}

	public static String appendSeparator(String chemin)
	{
		return toDirectoryPath(chemin);
	}

	/** Séparateurs ramenés à celui du système. */
	public static String normalizePath(String chemin)
	{
		// Both separator characters are replaced, so every separator in the result is
		// File.separatorChar.
		return chemin == null ? "" : chemin.replace('\\', File.separatorChar).replace('/', File.separatorChar);
	}

	/** Chemin absolu : un chemin relatif est pris dans le répertoire de l'application. */
	public static String resolvePath(String chemin)
	{
		String s = normalizePath(chemin);
		// An empty path, a path starting with the system separator, or any path when no
		// application context is set comes back unchanged. Anything else, including a drive path
		// such as "C:\x", is put after the main directory and a trailing separator.
		if (s.length() == 0 || s.charAt(0) == File.separatorChar || WDAppManager.getAppContext() == null)
		{
			return s;
		}
		return toDirectoryPath(WDAppManager.getMainDirectory().getPath()) + s;
	}

	public static File getFile(String chemin)
	{
		return new File(resolvePath(chemin));
	}

	public static File toFile(String chemin)
	{
		return getFile(chemin);
	}

	/** URL d'un chemin : l'URL elle-même quand le chemin en a le schéma, sinon celle du fichier. */
	public static URL toUrl(String chemin)
	{
		if (chemin == null || chemin.length() == 0)
		{
			return null;
		}
		try
		{
			// A colon past index 1 is taken as a URL scheme, so "C:\..." with its colon at index 1
			// goes straight to the file branch; a string that fails URL parsing also falls through
			// to it.
			if (chemin.indexOf(':') > 1)
			{
				return new URL(chemin);
			}
		}
		catch (MalformedURLException e)
		{
			// pas une URL : c'est un fichier
		}
		try
		{
			return getFile(chemin).toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	/** Type MIME d'après l'extension ; null s'il est inconnu. */
	public static String getMimeType(File fichier)
	{
		// ext keeps its leading dot, so a length of 0 or 1 means there is no usable extension; the
		// dot is dropped and the text lowercased with Locale.ROOT before the MimeTypeMap lookup.
		String ext = extractPathPart(fichier.getName(), EXTENSION);
		if (ext.length() <= 1)
		{
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.ROOT));
	}

	/** Nom utilisable comme nom de fichier. */
	public static String toSafeFileName(String nom)
	{
		return ConversionUtils.normalizeFileName(nom);
	}

	private static File getCacheDirectory()
	{
		Context context = WDAppManager.getAppContext();
		return context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
	}

	public static File getCacheFile(String nom)
	{
		return new File(getCacheDirectory(), nom);
	}

	public static File createTempFile(String prefixe, String suffixe) throws IOException
	{
		// File.createTempFile rejects prefixes shorter than three characters, so "a" is padded to
		// "a__".
		while (prefixe.length() < 3)
		{
			prefixe += "_";
		}
		return File.createTempFile(prefixe, suffixe, getCacheDirectory());
	}

	/** Crée le fichier (et ses répertoires) s'il n'existe pas. */
	public static File createFile(String chemin) throws FileException
	{
		File fichier = getFile(chemin);
		File parent = fichier.getParentFile();
		// Missing parent directories are created first; if that fails, it shows up through
		// createNewFile below.
		if (parent != null && !parent.exists())
		{
			parent.mkdirs();
		}
		try
		{
			// An existing file is returned as it is; createNewFile returning false is reported
			// with the path as message, and an IOException also carries its message as detail.
			if (!fichier.exists() && !fichier.createNewFile())
			{
				throw new FileException(fichier.getPath());
			}
		}
		catch (IOException e)
		{
			throw new FileException(fichier.getPath(), e.getMessage());
		}
		return fichier;
	}

	/** Crée le répertoire et ses parents ; vrai s'il existe ensuite. */
	public static boolean createDir(String chemin)
	{
		File rep = getFile(chemin);
		// isDirectory is checked first because mkdirs returns false when the directory already
		// exists.
		return rep.isDirectory() || rep.mkdirs();
	}

	public static byte[] readFileBytes(String chemin) throws FileException
	{
		InputStream in = StreamUtils.openStream(chemin);
		try
		{
			return StreamUtils.readBytes(in);
		}
		catch (IOException e)
		{
			// A read error becomes a FileException with the path as message and the IOException
			// message as detail.
			throw new FileException(chemin, e.getMessage());
		}
	}

	/** Les n premiers octets (ISO-8859-1) du fichier ou de la ressource ; "" s'il ne peut être lu. */
	public static String readHeader(String chemin, int n)
	{
		InputStream in = null;
		try
		{
			in = StreamUtils.openStream(chemin);
			// A null stream, a FileException or an IOException all give "", and the finally block
			// closes the stream on every path.
			if (in == null)
			{
				return "";
			}
			byte[] tete = new byte[n];
			int lus = 0;
			int r;
			// Loops because one read may return fewer bytes than asked; a file shorter than n
			// gives only the bytes present.
			while (lus < n && (r = in.read(tete, lus, n - lus)) > 0)
			{
				lus += r;
			}
			// ISO-8859-1 maps each byte to one char, so the result length equals the number of
			// bytes read.
			return new String(tete, 0, lus, "ISO-8859-1");
		}
		catch (FileException e)
		{
			return "";
		}
		catch (IOException e)
		{
			return "";
		}
		finally
		{
			StreamUtils.closeQuietly(in);
		}
	}
}
