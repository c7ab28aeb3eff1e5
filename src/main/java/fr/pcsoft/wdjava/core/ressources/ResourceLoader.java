/*
 * Resolves application resources by name and type through Android resource identifiers, loads
 * drawables, raw streams and asset-backed typefaces, and copies raw resources out to files. A
 * static registry maps normalized names to raw resource ids. registerResource fills it,
 * getRegisteredId reads it with path and file-name fallbacks, and extractMatchingResources and
 * extractResource turn those ids into files, optionally after swapping a leading directory prefix
 * for a real path. Typefaces come from a static multi-value cache whose entries begin as asset
 * paths and are replaced by loaded Typeface objects on first use. Every String constant is built
 * at class initialization by passing toCharKey's result to decryptString.
 */
package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.charset.MultiValueMap;
import fr.pcsoft.wdjava.core.charset.DeviceUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.error.ComponentException;
import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.platform.compat.PlatformCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public final class ResourceLoader
{

	private static final String defaultPrefix			= decryptString(toCharKey(""));
	private static final String appFilesPrefix			= decryptString(toCharKey(""));
	private static final String cacheDirPrefix			= decryptString(toCharKey(""));
	private static final String externalPrefix			= decryptString(toCharKey(""));
	public static final String layoutPrefix				= decryptString(toCharKey(""));
	public static final String rawPrefix				= decryptString(toCharKey(""));
	public static final String drawablePrefix			= decryptString(toCharKey(""));
	public static final String assetPrefix				= decryptString(toCharKey(""));
	private static final String[] encodedStrings		= {
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey("")),
		decryptString(toCharKey(""))
	};
	public static final String registryPrefix			= decryptString(toCharKey(""));
	public static final String idPrefix					= decryptString(toCharKey(""));
	public static final String stringPrefix				= decryptString(toCharKey(""));
	public static final String nameSeparator			= decryptString(toCharKey(""));
	public static final String cachePrefix				= decryptString(toCharKey(""));
	public static final String extension				= decryptString(toCharKey(""));
	public static final String sizePrefix				= decryptString(toCharKey(""));
	public static final String typePrefix				= decryptString(toCharKey(""));
	/**
	 * Static and shared by every lookup and extraction, so an id stored by registerResource is
	 * visible to all later calls; keys are always stored in StringUtils.normalizeKey form.
	 */
	private static final HashMap<String, Integer> registeredResources	= new HashMap<String, Integer>();
	/**
	 * While this is null, loadTypeface returns null for any name. A key's list holds either asset
	 * paths (anything whose toString is a path) or loaded Typeface objects, and loadTypeface tells
	 * the two apart by the first element's type.
	 */
	private static MultiValueMap<String, Object> typefaceCache	= null;


	/**
	 * A lookup result of zero or less is logged and yields null. A found id whose drawable is
	 * missing still propagates Resources.NotFoundException to the caller.
	 */
	public static final Drawable loadDrawable(String nomDrawable)
	{
		int num = lookupResourceId(nomDrawable,encodedStrings[16]);
		Drawable imgRes = null;
		if (num>0)
		{
			try
			{
				Resources context = WDAppManager.getAppResources();
				imgRes = context.getDrawable(num);
			}catch(Resources.NotFoundException e)
			{
				throw e;
			}
		}else
		{
			DebugLog.logMessage(encodedStrings[0]+nomDrawable);
		}
		return imgRes;
	}

	public static final Typeface loadTypeface(String nomFont, int style)
	{
		Typeface retour = null;
		if (typefaceCache!=null)
		{
			String cle = StringUtils.normalizeKey(nomFont);

			List<Object> liste = typefaceCache.getOrCreate(cle,false);
			if (liste!=null && !liste.isEmpty())
			{
				List<Typeface> listeFont = new LinkedList<Typeface>();
				// First use of this key: the list still holds asset paths, so each one is loaded
				// and the key's list is replaced by the Typeface objects, letting later calls skip
				// loading. If any path fails, the key is removed, but the fonts loaded before the
				// failure are still used for this call.
				if (!(liste.get(0) instanceof Typeface))
				{

					Typeface face = null;
					try
					{
						for (Object tmp : liste)
						{
							face = Typeface.createFromAsset(WDAppManager.getAppAssets(), tmp.toString());
							listeFont.add(face);
						}
						typefaceCache.remove(cle);
						if (!listeFont.isEmpty())
						{
							typefaceCache.getOrCreate(cle,true).addAll(listeFont);
						}
					}catch(Exception e)
					{
						DebugLog.logException(encodedStrings[15],e);
					typefaceCache.remove(cle);
					}
				}else
				{
					listeFont.addAll((List<Typeface>) (List<?>) liste);
				}

				if (!listeFont.isEmpty())
				{
					retour = listeFont.get(0);
				}
				Typeface tmp;
				// The first font is the default. An exact style match wins and ends the loop,
				// otherwise the last NORMAL font seen replaces the default. With fonts [BOLD,
				// NORMAL, ITALIC], asking for ITALIC returns the ITALIC one, and asking for
				// BOLD_ITALIC returns the NORMAL one.
				for(Typeface item : listeFont)
				{
					tmp = item;
					int f = tmp.getStyle();
					if (f==style)
					{
						retour = tmp;
						break;
					}else if (f==Typeface.NORMAL)
					{
						retour = item;
					}
				}
			}
		}
		return retour;
	}

	/**
	 * These three lookups differ only in the type string handed to lookupResourceId, and return 0
	 * when neither lookup form finds the name.
	 */
	public static final int findLayoutId(String nomLayout)
	{
		return lookupResourceId(nomLayout,encodedStrings[9]);
	}

	public static final int findStringId(String nomString)
	{
		return lookupResourceId(nomString,encodedStrings[14]);
	}

	public static final int findDrawableId(String nomDrawable)
	{
		return lookupResourceId(nomDrawable,encodedStrings[13]);
	}

	/**
	 * Returns null for a null or empty name or an unknown identifier. Unless accepterSansExtension
	 * is set, the suffix in encodedStrings[1] is appended after name conversion. The caller owns
	 * the returned stream and must close it.
	 */
	public static final InputStream openResourceStream(String nomRaw, boolean accepterSansExtension)
	{
		InputStream inputAssets = null;

		if (!StringUtils.isNullOrEmpty(nomRaw))
		{
			nomRaw = ConversionUtils.toResourceName(nomRaw);
			if (!accepterSansExtension)
			{
				nomRaw+=encodedStrings[1];
			}

			Context context = WDAppManager.getAppContext();
			Resources resources = context.getResources();
			int idRes = resources.getIdentifier(nomRaw, encodedStrings[2], context.getPackageName());
			if (idRes>0)
			{
				inputAssets  = resources.openRawResource(idRes);
			}
		}
		return inputAssets;
	}

	/**
	 * Unlike openResourceStream, this goes through the registry. A negative id means the name is
	 * not registered and yields null, and a failure while opening is logged and also yields null.
	 */
	public static final InputStream openRawStream(String chaineRes)
	{
		InputStream inputAssets = null;
		int idRes = getRegisteredId(chaineRes);
		if (idRes>=0)
		{
			try
			{
				Resources resources = WDAppManager.getAppResources();
				inputAssets  = resources.openRawResource(idRes);
			}catch(Exception e)
			{
				DebugLog.logException(encodedStrings[18]+chaineRes,e);
			}
		}
		return inputAssets;
	}

	/**
	 * True only when the string has neither a forward slash nor a backslash.
	 */
	private static final boolean isPlainFileName(String chaine)
	{
		return chaine.indexOf('/') < 0 && chaine.indexOf('\\') < 0;
	}

	/**
	 * The first attempt passes name, type and package separately. When that returns 0, a fully
	 * qualified name built from encodedStrings[11] with package, type and name is tried with null
	 * type and package. The result is 0 when both fail.
	 */
	private static int lookupResourceId(String nomRessource, String type)
	{
		Resources context = WDAppManager.getAppResources();
		Context ctx = WDAppManager.getAppContext();
		String pckName = ctx.getPackageName();
		int retour = context.getIdentifier(nomRessource, type,pckName);
		if (retour==0)
		{
			retour =  context.getIdentifier(StringUtils.format(encodedStrings[11], new String[]{pckName,type,nomRessource}), null, null);
		}
		return retour;
	}

	/**
	 * A later call with the same normalized name replaces the earlier id. When a path is given,
	 * the overwrite flag evaluates to false here, so an existing file is kept, and extraction
	 * errors are only logged.
	 */
	public static final void registerResource(String nomPattern, int idRessource, String cheminExtraction)
	{
		registeredResources.put(StringUtils.normalizeKey(nomPattern), new Integer(idRessource));
		if (StringUtils.isNullOrEmpty(cheminExtraction))
		{
			return;
		}
		try
		{
			extractResource(nomPattern, cheminExtraction, StringUtils.isNullOrEmpty(cheminExtraction));
		}catch(FileException e)
		{
		DebugLog.logException(encodedStrings[8]+nomPattern, e);
		}
	}

	/**
	 * Example of the separator step: with nameSeparator found at index 4 and the next '.' at index
	 * 9, characters 4 through 8 are deleted while the dot and extension stay. The separator is
	 * ignored at index 0 or when no dot follows it. Returns -1 when neither the exact key nor the
	 * file-name fallback matches.
	 */
	public static final int getRegisteredId(String chaineRes)
	{
		try
		{
			if (registeredResources==null)
			{
				return -1;
			}

			if (chaineRes.startsWith(registryPrefix))
			{
				chaineRes = chaineRes.substring(registryPrefix.length());
			}

			chaineRes = StringUtils.normalizeKey(chaineRes);
			int pos = chaineRes.indexOf(nameSeparator);
			if (pos>0)
			{
				int pos2 = chaineRes.indexOf('.', pos);
				if (pos2>0)
				{
					StringBuilder s = new StringBuilder(chaineRes);
					s.delete(pos, pos2);
					chaineRes = s.toString();
				}
			}

			Integer id = registeredResources.get(chaineRes);
			if (id!=null)
			{
				return id.intValue();
			}

			// Without a path, compare against the file name part of each registered key
			if (isPlainFileName(chaineRes))
			{
				// HashMap order is unspecified, so when several registered paths share a file
				// name, which id is returned is not defined. The comparison ignores case.
				for (String cle : registeredResources.keySet())
				{
					String nomFic = FileUtils.extractPathPart(cle,12);
					if (nomFic.equalsIgnoreCase(chaineRes))
					{
						if ((id = registeredResources.get(cle))!=null)
						{
							return id;
						}
					}
				}
			}
		}catch(Resources.NotFoundException e)
		{
			throw e;
		}
		return -1;
	}

	/**
	 * With '*' or '?' in the name, the wildcard becomes a case-insensitive regex and every
	 * registered path-free key that matches is extracted into cheminExtraction with overwrite; the
	 * count may be 0. Otherwise the single named resource is extracted with overwrite and 1 is
	 * returned.
	 */
	public final static int extractMatchingResources(String nomPattern, String cheminExtraction) throws FileException
	{
		int nbFic = 1;
		boolean unSeul = false;
		Pattern pattern = null;
		if (nomPattern.indexOf('*')>=0 || nomPattern.indexOf('?')>=0)
		{
			unSeul = nomPattern.equals("");
			if (!unSeul)
			{
				nomPattern = StringUtils.wildcardToRegex(nomPattern, true);
				pattern = Pattern.compile(nomPattern, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
				unSeul = true;
			}
		}
		if (unSeul)
		{
			File dossier = FileUtils.toFile(cheminExtraction);
			// The destination must end up as a directory. An existing plain file, or a directory
			// that cannot be created, fails before anything is extracted.
			if ((dossier.exists() && !dossier.isDirectory()) || (!dossier.exists() && !dossier.mkdirs()))
			{
				throw new FileException(fr.pcsoft.wdjava.core.ressources.messages.Messages.formatMessage(encodedStrings[12],cheminExtraction));
			}

			{
				unSeul = pattern == null;
				nbFic = 0;
				String cle;
				for (Iterator<String> iter = registeredResources.keySet().iterator(); iter.hasNext();)
				{
					cle = iter.next();
					// Keys containing a path separator never take part in wildcard extraction.
					if (isPlainFileName(cle))
					{
						if (!unSeul)
						{
							if (pattern!=null && pattern.matcher(cle).matches())
							{
								extractResource(cle,cheminExtraction,true);
								nbFic++;
							}
						}else
						{
							extractResource(cle,cheminExtraction,true);
							nbFic++;
						}
					}
				}
			}
		}else
		{
			extractResource(nomPattern,cheminExtraction,true);
		}
		return nbFic;
	}

	/**
	 * Throws FileException when the name is not registered. An empty destination means writing to
	 * a file named after the resource itself.
	 */
	private static void extractResource(String chaineRes, String cheminOuFichier, boolean ecraserFichier) throws FileException
	{
		int idRes = getRegisteredId(chaineRes);
		if (idRes==-1)
		{
			throw new FileException(fr.pcsoft.wdjava.core.ressources.messages.Messages.formatMessage(encodedStrings[6],chaineRes),fr.pcsoft.wdjava.core.ressources.messages.Messages.getMessage(encodedStrings[7]));
		}

		String nomFicExtraction = cheminOuFichier;
		if ("".equals(nomFicExtraction))
		{
			nomFicExtraction = chaineRes;
		}else
		if (nomFicExtraction.indexOf('#')>=0)
		{
			// Replace a known directory prefix with the matching directory path
			String prefixe, dossierRacine;
			File dossierParent;
			// Prefixes are tested in the order default, app files, storage, then the external
			// variant. The first match is replaced and ends the loop, so only one prefix is ever
			// substituted.
			for (int i = 0; i < 4; i++)
			{
				switch(i)
				{
					case 1: prefixe = appFilesPrefix; break;
					case 2: prefixe = cacheDirPrefix; break;
					case 3: prefixe = externalPrefix; break;
					default: prefixe = defaultPrefix; break;
				}

				if (nomFicExtraction.startsWith(prefixe))
				{
					switch(i)
					{
						case 1:
							dossierParent = WDAppManager.getFilesDirectory();
							break;
						case 2:
							dossierParent = DeviceUtils.getStorageDirectory();;
							break;
						case 3:
							String cheminLib = null;
							try
							{
								// A ComponentException or an empty result falls back to the
								// subdirectory encodedStrings[5] under the data directory.
								cheminLib = PlatformCompat.getInstance().getNativeLibraryDir();
							}catch(ComponentException e)
							{
								// Nothing to do.
							}

							if (StringUtils.isNullOrEmpty(cheminLib))
							{
								dossierParent = new File(WDAppManager.getDataDirectory(), encodedStrings[5]);
							}else
							{
								dossierParent = new File(cheminLib);
							}
							break;
						default:
							dossierParent = WDAppManager.getMainDirectory();
							break;
					}

					// When no parent directory is available, the prefix is simply removed from the
					// path.
					dossierRacine = dossierParent!=null ? FileUtils.toDirectoryPath(dossierParent.getPath()) : "";

					nomFicExtraction = StringUtils.replace(nomFicExtraction, prefixe, dossierRacine);
					break;
				}
			}
		}

		{
			BufferedInputStream  ressources	= null;
			BufferedOutputStream fluxFichier	= null;
			File fichierSortie = FileUtils.toFile(nomFicExtraction);
			// An existing directory receives the file under the resource's file-name part. An
			// existing file with ecraserFichier false returns silently, without an error.
			if (fichierSortie.exists())
			{
				if (fichierSortie.isDirectory())
				{
					fichierSortie = new File(fichierSortie,FileUtils.extractPathPart(chaineRes, 12));
				}else
				{
					if (!ecraserFichier)
					{
						return;
					}
				}
			}

			File dossier = fichierSortie.getParentFile();
			if (dossier!=null)
			{
				if (!dossier.exists())
				{
					dossier.mkdirs();
				}
			}

			try
			{
				fichierSortie.createNewFile();
				ressources = new BufferedInputStream( WDAppManager.getAppResources().openRawResource(idRes));
				fluxFichier   = new BufferedOutputStream(new FileOutputStream(fichierSortie));

				int nbLus;
				byte[] buffer  = new byte[4096];
				// Copies in 4096-byte chunks until read returns 0 or -1. FileOutputStream
				// truncates the target, so stale bytes from an older, longer file do not remain.
				while ((nbLus = ressources.read(buffer)) > 0)
				{
					fluxFichier.write(buffer,0,nbLus);
				}
				fluxFichier.flush();
			}catch(IOException e)
			{
				// I/O errors and a missing resource both become a FileException with the same main
				// message. The finally block closes the output stream first, then the input
				// stream, and ignores close errors.
				throw new FileException(Messages.formatMessage(encodedStrings[6],chaineRes), e.getMessage());
			}catch(Resources.NotFoundException e)
			{
				throw new FileException(Messages.formatMessage(encodedStrings[6],chaineRes), Messages.getMessage(encodedStrings[7]));
			}finally
			{
				if (fluxFichier!=null)
				{
					try
						{fluxFichier.close();}catch(IOException e)
						{
						}
				}
				if (ressources!=null)
				{
					try
						{ressources.close();}catch(IOException e)
						{
						}
				}
			}
		}
	}

	/**
	 * Only a one-character string has its character XORed with 0x17; empty and longer strings pass
	 * through unchanged.
	 */
	private static char[] toCharKey(String base) {

		final char[] key=base.toCharArray();
		if (key.length == 1) {
			key[0] ^= 0x17;
		}
		return key;
	}

	/**
	 * Changes the array it receives in place and returns an interned String, so equal results
	 * share one instance. The character at index 7 uses PARTS[2] because 7 % 5 is 2, and a
	 * one-character input is XORed with 0x17 by toCharKey and then with 0x0E here.
	 */
	private static String decryptString(char[] data) {
		// XOR key applied cyclically by character position
		final char[] PARTS	= {0x0E, 0x3D, 0x7B, 0x02, 0x17};
		final char[] result	= data;
		final int len 		= data.length;

		for(int i= 0; len > i; i++) {
			result[i]=(char) (result[i] ^ PARTS[i % PARTS.length]);
		}
		return (new String(result)).intern();
	}

}
