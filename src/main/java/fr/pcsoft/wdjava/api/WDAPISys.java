/*
 * Returns the external storage root path as a WL string, or empty text when Android returns no
 * directory.
 */
package fr.pcsoft.wdjava.api;

import android.os.Environment;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.io.File;

// Fonctions WL sur le système
public final class WDAPISys {
	private WDAPISys() {
	}

	/** Répertoire racine du stockage externe (carte de stockage), sans séparateur final. */
	public static WDObjet sysRepCarteStockage() {
		File rep = Environment.getExternalStorageDirectory();
		return new WDChaine(rep != null ? rep.getPath() : "");
	}
}
