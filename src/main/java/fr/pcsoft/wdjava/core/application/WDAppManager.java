/*
 * Holds the single Android context for the whole runtime, set by the launch activity through
 * setContext. Resources, assets, preferences, directories and permission checks all come from it.
 * Accessors that test for null return null before setContext has run; the others need it to have
 * been called first.
 */
package fr.pcsoft.wdjava.core.application;

import java.io.File;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

// Accès au contexte Android de l'application (donné par l'activité de lancement) et à ses répertoires
public final class WDAppManager {
	private static Context context = null;

	private WDAppManager() {
	}

	public static void setContext(Context ctx) {
		// Keeps the application context when one exists, so the stored reference is not an
		// activity that may be destroyed; passing null clears it.
		context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
	}

	public static Context getAppContext() {
		return context;
	}

	public static Context getContext() {
		return context;
	}

	public static Resources getAppResources() {
		return context == null ? null : context.getResources();
	}

	public static Resources getResources() {
		return getAppResources();
	}

	public static AssetManager getAppAssets() {
		return context == null ? null : context.getAssets();
	}

	public static ContentResolver getContentResolver() {
		return context == null ? null : context.getContentResolver();
	}

	public static PackageManager getPackageManager() {
		return context == null ? null : context.getPackageManager();
	}

	public static SharedPreferences getSharedPreferences(String nom) {
		// Preferences are opened in private mode, so only this application can read them.
		return context.getSharedPreferences(nom, Context.MODE_PRIVATE);
	}

	// Répertoire privé des fichiers de l'application
	public static File getFilesDirectory() {
		return context.getFilesDir();
	}

	// Répertoire des données (fRepDonnees)
	public static File getDataDirectory() {
		// The data, main and files directories all resolve to the same private files directory.
		return context.getFilesDir();
	}

	// Répertoire de l'application (fRepEnCours)
	public static File getMainDirectory() {
		return context.getFilesDir();
	}

	public static File getAppDirectory() {
		return getMainDirectory();
	}

	// Lève AppManagerException si la permission n'est pas accordée à l'application
	public static void checkPermission(String permission) throws AppManagerException {
		// Without a context the check cannot run, so it fails with the same exception as a
		// refusal.
		if (context == null) {
			throw new AppManagerException(permission);
		}
		// The exception message is the permission string itself, for example
		// android.permission.CAMERA.
		if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			throw new AppManagerException(permission);
		}
	}

	public static void checkAccess(String permission) throws AppManagerException {
		checkPermission(permission);
	}
}
