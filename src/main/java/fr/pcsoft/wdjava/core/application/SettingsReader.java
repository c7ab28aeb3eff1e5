/*
 * Reads string settings from one of two sources chosen by StorageScope: SYSTEM runs the getprop
 * command, and any other scope reads the application's manifest meta-data. Every accessor goes
 * through read, which turns a missing or empty value into the caller's default. getValue also
 * turns an IOException into that default.
 */
package fr.pcsoft.wdjava.core.application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

// Lecture de réglages : SYSTEM = propriétés système (getprop), BUILD = méta-données de l'application (manifeste)
public final class SettingsReader {
	private SettingsReader() {
	}

	public static String read(StorageScope portee, String cle, String defaut) throws IOException {
		String valeur;
		if (portee == StorageScope.SYSTEM) {
			valeur = readSystemProperty(cle);
		} else {
			valeur = readBuildSetting(cle);
		}
		// Null and the empty string are treated alike, so an empty property never overrides the
		// default.
		return valeur == null || valeur.length() == 0 ? defaut : valeur;
	}

	public static String getValue(StorageScope portee, String cle, String defaut) {
		try {
			return read(portee, cle, defaut);
		} catch (IOException e) {
			return defaut;
		}
	}

	public static String getString(StorageScope portee, String cle, String defaut) {
		return getValue(portee, cle, defaut);
	}

	public static boolean getBoolean(StorageScope portee, String cle) {
		String valeur = getValue(portee, cle, null);
		// Only "true" in any case, or exactly "1", counts as true; a missing setting gives false.
		return valeur != null && (valeur.equalsIgnoreCase("true") || valeur.equals("1"));
	}

	private static String readSystemProperty(String cle) throws IOException {
		// Error output is merged into the same stream, and only the first line, trimmed, is
		// returned.
		Process process = new ProcessBuilder("getprop", cle).redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			String ligne = reader.readLine();
			return ligne == null ? null : ligne.trim();
		} finally {
			// Runs even when reading fails: the reader is closed, then the process is destroyed,
			// so no child process is left running.
			reader.close();
			process.destroy();
		}
	}

	private static String readBuildSetting(String cle) {
		Context context = WDAppManager.getAppContext();
		if (context == null || cle == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle donnees = info.metaData;
			if (donnees == null || !donnees.containsKey(cle)) {
				return null;
			}
			Object valeur = donnees.get(cle);
			// Meta-data that is not a string, such as an integer or a boolean, is returned as its
			// toString text.
			return valeur == null ? null : valeur.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
