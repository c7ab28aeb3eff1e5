/*
 * Gathers device and platform queries for the app. These cover the SDK level and its version
 * label, device model checks, external storage state and directory, data partition sizes, logcat
 * output tagged with the application name, and a check that combines a system setting with a file
 * scan. Most checks compare against entries of the strings table, which is built once at class
 * load by decode and prepare. Each method looks up the entry at a fixed index.
 */
package fr.pcsoft.wdjava.core.charset;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import fr.pcsoft.wdjava.core.application.AppManagerException;
import fr.pcsoft.wdjava.core.application.SettingsReader;
import fr.pcsoft.wdjava.core.application.StorageScope;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.ui.display.DisplayUnits;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceUtils {

	/**
	 * Holds 37 entries, indexes 0–36, built at class initialization and read only by position.
	 * Reordering or inserting entries changes which value each method compares against.
	 */
	private final static String strings[]={
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")), decode(prepare("")), decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")), decode(prepare("")), decode(prepare("")),
decode(prepare("")),
decode(prepare("")), decode(prepare("")), decode(prepare("")),
decode(prepare("")), decode(prepare("")), decode(prepare("")),
decode(prepare("")), decode(prepare("")),
decode(prepare("")), decode(prepare("")), decode(prepare("")),
decode(prepare("")), decode(prepare("")),
decode(prepare("")), decode(prepare("")), decode(prepare("")),
decode(prepare("")),
decode(prepare("")),
decode(prepare("")), decode(prepare("")),
decode(prepare("")), decode(prepare("")), decode(prepare(""))
};

	/**
	 * Version du sdk supérieure ou égale
	 * 
	 * @param minVersion
	 *            Version du SDK minimum voulue
	 * @return true si c'est le cas
	 */
	public final static boolean isSdkAtLeast(AndroidVersion minVersion) {
		return Build.VERSION.SDK_INT >= minVersion.apiLevel;
	}

	public static final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/*
	 * Lit un paramètre système puis, s'il correspond, recherche une ligne
	 * dans un fichier.
	 * */
	public static final boolean checkSystemFile() {
		boolean result = false;
		try {
			// The lower-cased setting must start with strings[36], the same value passed as the
			// second argument. If it does not, the method returns false without touching the file.
			if (SettingsReader.read(StorageScope.SYSTEM,strings[35],strings[36]).toLowerCase().startsWith(strings[36])) {

				File f = new File(strings[33]);
				if (f.exists()) {
					String buffer;
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new FileReader(f));
						while ((buffer = reader.readLine()) != null) {
							buffer = buffer.toLowerCase();
							// A line that, lower-cased, starts with strings[34] and contains
							// strings[32] makes the method return false at once. The finally block
							// still runs and closes the reader.
							if(buffer.startsWith(strings[34]) && buffer.contains(strings[32])) {
									return result;
							}
						}
					} catch (IOException e) {
						// A read failure is only logged. Control then reaches result = true as if
						// no matching line was found.
						DebugLog.error(strings[31], e);
					}finally {
						if(reader!=null){
							try {
								reader.close();
							} catch (IOException e) {/**/}
						}
					}
				}
				// Reached when the file is absent, no line matched, or reading failed.
				result = true;
			}
		} catch (IOException e) {
			// Passes the IOException from the settings read through unchanged. Writing throw lets
			// the compiler see that this branch ends.
			throw DeviceUtils.<RuntimeException>sneakyThrow(e);
		}
		return result;
	}

	/**
	 * Relance l'exception telle quelle, sans la déclarer.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the checked exception needs no
		// throws clause. The erased cast leaves the thrown object unchanged.
		throw (T) thrown;
	}


	public static final File getStorageDirectory() throws FileException {
		if(isSdkAtLeast(AndroidVersion.MARSHMALLOW)) {
			try {
				// From the MARSHMALLOW level up, the permission in strings[7] is checked first. A
				// failure becomes a FileException carrying the same message and code 0.
				WDAppManager.checkPermission(strings[7]);
			} catch (AppManagerException e) {
				throw new FileException(e.getMessage(), (byte) 0);
			}
		}
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Retourne le numero de version du SDK d'android
	 * 
	 * @return Numero de version du sdk d'android
	 */
	@SuppressWarnings("unused")
	public final static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Retourne l'état du stockage externe : 1, 2, ou 0 si l'état ne
	 * correspond à aucun des deux cas.
	 * 
	 */

	public static final int getStorageState() {
		int retour = 0;
		String etat = Environment.getExternalStorageState();
		// Calling equals on the table entry keeps a null storage state from throwing; such a state
		// yields 0.
		if (strings[29].equals(etat)){
			retour = 1;
		}else if (strings[30].equals(etat)){
			retour = 2;
		}
		return retour;
	}

	public static final void logInfo(String message){
		logMessage(message, Log.INFO);
	}

	/**
	 * Effectue un logcat.
	 * 
	 * @param message
	 *            Message à passer.
	 * @param logLevel
	 *            Niveau du message.
	 */
	private final static void logMessage(String message, int logLevel) {
		final String nomApplication=WDProjet.getInstance().getNomApplication();
		// A null message is replaced so the Log calls always receive a string.
		if (message == null) {
			message = "";
		}
		switch (logLevel) {
		// An unknown level logs an error through DebugLog, then falls through to VERBOSE, so the
		// message is still written.
		default:
			DebugLog.error(strings[8]);
			// puis journalise en VERBOSE
		case Log.VERBOSE:
			Log.v(nomApplication, message);
			break;
		case Log.DEBUG:
			android.util.Log.d(nomApplication, message);
			break;
		case Log.ASSERT:
			Log.println(android.util.Log.ASSERT, nomApplication, message);
			break;
		case Log.ERROR:
			Log.e(nomApplication, message);
			break;
		case Log.INFO:
			Log.i(nomApplication, message);
			break;
		case Log.WARN:
			Log.w(nomApplication, message);
			break;
		}
	}

	public static final void logError(String message){
		logMessage(message, Log.ERROR);
	}

	public final static boolean isClassPresent() {
		boolean result = false;
		try {
			// Returns true only if the class named by strings[0] loads. Class.forName also
			// initializes it, and errors other than ClassNotFoundException propagate.
			Class.forName(strings[0]);
			result = true;
		} catch (ClassNotFoundException e) {/**/}
		return result;
	}

	public final static boolean isKnownDevice(DeviceType device) {
		boolean result = true;
		switch (device) {
		case BRAND_PRODUCT_DEVICE: {
			StringBuffer buffer = new StringBuffer();
			// The appended "" literals add nothing, so BRAND, PRODUCT and DEVICE are joined
			// directly before being compared with strings[13].
			buffer.append(Build.BRAND).append("").append(Build.PRODUCT).append("").append(Build.DEVICE);
			result = buffer.toString().equals(strings[13]);
			break;
		}
		case KINDLE:
			result = Build.MODEL.equals(strings[17]);
			break;
		case KINDLE_FIRE_TV:
			result = Build.MODEL.equals(strings[12]);
			break;
		case KINDLE_FIRE:
			result = Build.MODEL.equals(strings[16]);
			break;
		case KINDLE_FIRE_HD:
			// The last two device kinds must match both model and brand. The others check the
			// model only, and any kind not listed gives false.
			result = Build.MODEL.equals(strings[14])
					&& Build.BRAND.equals(strings[11]);
			break;
		case KINDLE_FIRE_HD_8:
			result = Build.MODEL.equals(strings[10])
					&& Build.BRAND.equals(strings[15]);
			break;
		// DANS LE CAS OU LE TYPE NE FAIT PAS PARTI DE LA LISTE, ON RENVOIE
		// FALSE
		default:
			result = false;
			break;
		}
		return result;
	}

	public final static boolean isAndroidNougatOrLater() {
		// Decides from the screen diagonal reported by DisplayUnits, not from the SDK level. A
		// 7.0-inch screen gives true and 6.9 gives false.
		return DisplayUnits.getScreenDiagonalInches() >= 7.0;
	}

	/**
	 * Retourne le libellé correspondant à la version du SDK d'android.
	 * 
	 * 
	 * @return Libellé du nom de version d'android du SDK.
	 */
	public final static String getAndroidVersionName() {
		String result = ""; //$NON-NLS-1$
		switch (Build.VERSION.SDK_INT) {
		case android.os.Build.VERSION_CODES.JELLY_BEAN:
		case android.os.Build.VERSION_CODES.JELLY_BEAN_MR1:
		case android.os.Build.VERSION_CODES.JELLY_BEAN_MR2:
			result = strings[22];
			break;
		case android.os.Build.VERSION_CODES.ECLAIR:
		case android.os.Build.VERSION_CODES.ECLAIR_0_1:
		case android.os.Build.VERSION_CODES.ECLAIR_MR1:
			result = strings[24];
			break;
		case android.os.Build.VERSION_CODES.CUPCAKE:
			result = strings[18];
			break;
		case android.os.Build.VERSION_CODES.DONUT:
			result = strings[19];
			break;
		case android.os.Build.VERSION_CODES.FROYO:
			result = strings[23];
			break;
		case android.os.Build.VERSION_CODES.KITKAT:
		case android.os.Build.VERSION_CODES.KITKAT_WATCH:
			result = strings[28];
			break;
		case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH:
		case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			result = strings[25];
			break;
		case android.os.Build.VERSION_CODES.GINGERBREAD:
		case android.os.Build.VERSION_CODES.GINGERBREAD_MR1:
			result = strings[21];
			break;
		case android.os.Build.VERSION_CODES.HONEYCOMB:
		case android.os.Build.VERSION_CODES.HONEYCOMB_MR1:
		case android.os.Build.VERSION_CODES.HONEYCOMB_MR2:
			result = strings[26];
			break;
		case android.os.Build.VERSION_CODES.LOLLIPOP:
		case android.os.Build.VERSION_CODES.LOLLIPOP_MR1:
			result = strings[27];
			break;
		// M, N and N_MR1 return an empty label. Every level not listed, including any newer one,
		// gets strings[20].
		case android.os.Build.VERSION_CODES.M:
			result = ""; //$NON-NLS-1$
			break;
		case android.os.Build.VERSION_CODES.N:
		case android.os.Build.VERSION_CODES.N_MR1:
			result = ""; //$NON-NLS-1$
			break;
		default:
			result = strings[20];
		}
		return result;
	}

	/**
	 * Renvoie l'espace total prévu pour le stockage des données utilisateur.
	 * 
	 * @return l'espace total prévu pour le stockage des données utilisateur.
	 */
	@SuppressWarnings("deprecation")
	public static long getTotalDataStorageBytes() {
		final StatFs stat = new StatFs(
				Environment.getDataDirectory().getPath());
		final long blockSize;
		final long totalBlocks;
		// From API 18 the long getters are used. Below it, the deprecated int getters are widened
		// into long variables before multiplying.
		if (Build.VERSION.SDK_INT >= 18) {
			blockSize = stat.getBlockSizeLong();
			totalBlocks = stat.getBlockCountLong();
		} else {
			blockSize = stat.getBlockSize();
			totalBlocks = stat.getBlockCount();
		}
		// The product is computed in long. For example, 4096-byte blocks × 3,000,000 blocks =
		// 12,288,000,000 bytes, which is beyond int range.
		return totalBlocks * blockSize;
	}

	/**
	 * Renvoie l'espace disponible pour le stockage des données utilisateur
	 * 
	 * @return l'espace disponible pour le stockage des données utilisateur
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableDataStorageBytes() {
		final StatFs stat = new StatFs(
				Environment.getDataDirectory().getPath());
		final long blockSize;
		final long availableBlocks;
		if (Build.VERSION.SDK_INT >= 18) {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}
		return availableBlocks * blockSize;
	}
	
	/**
	 * XORs each char in place with a five-char key chosen by position (i % 5), so positions 0, 5
	 * and 10 share the same key char. XOR is its own inverse. intern makes equal results share one
	 * instance.
	 */
	private static String decode(final char[] text) {
		final char cst[] = new char[] { '|', '\022', '%', 'c', '`' };
		char car;
		int length = text.length;
		for (int i = 0; length > i; i++) {
			car = text[i];
			text[i]=(char) (cst[i % 5] ^ car);
		}
		return new String(text).intern();
	}
	
	private static char[] prepare(final String string) {
		final char[] tab=string.toCharArray();
		// Only single-char strings get an extra XOR with '`'. Longer strings pass through as a
		// fresh char array, which decode then overwrites without touching the literal.
		if(tab.length==1) {
			tab[0]=(char)(tab[0]^'`');;
		}
		return tab;
	}
}
