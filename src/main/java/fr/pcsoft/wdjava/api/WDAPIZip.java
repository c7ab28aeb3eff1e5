/*
 * Each function forwards to a static FileRegistry call and turns either the success value or a
 * ZipArchiveException code into a WDEntier, so WL code never sees the exception. The name given to
 * zipCree or zipOuvre is the key that zipAjouteFichier, zipExtraitTout and zipFerme use for the
 * same archive.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.archive.FileRegistry;
import fr.pcsoft.wdjava.archive.ZipArchiveException;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;

/**
 * Fonctions WL sur les archives zip, sur archive/FileRegistry : chaque archive ouverte est désignée par son nom (libellé).
 * Les fonctions renvoient 0 si tout va bien, sinon le code d'erreur (voir zipMsgErreur).
 */
public final class WDAPIZip {
	/** zipExtraitTout : les fichiers extraits remplacent ceux qui existent. */
	public static final int ZIP_REMPLACE = 64;

	private WDAPIZip() {
	}

	/** Crée l'archive (un fichier existant est remplacé) et l'ouvre sous le nom donné. */
	public static WDObjet zipCree(String nom, String fichier) {
		try {
			return new WDEntier(FileRegistry.createFile(nom, fichier, 0));
		}
		catch (ZipArchiveException e) {
			return new WDEntier(e.getCode());
		}
	}

	/** Ouvre une archive existante, en lecture et écriture. */
	public static WDObjet zipOuvre(String nom, String fichier) {
		try {
			return new WDEntier(FileRegistry.openFile(nom, fichier, 1, false));
		}
		catch (ZipArchiveException e) {
			return new WDEntier(e.getCode());
		}
	}

	/**
	 * Ajoute un fichier à l'archive. chemin : 0 = le fichier est enregistré sous son seul nom ; une chaîne = la racine
	 * retirée du chemin du fichier pour former le nom enregistré.
	 */
	public static WDObjet zipAjouteFichier(String nom, String fichier, WDObjet chemin) {
		// The path is kept only for a non-empty string: 0, any other number, or "" gives the bare
		// file name and an empty root.
		boolean garderChemin = chemin.isChaine() && chemin.getString().length() > 0;
		try {
			return new WDEntier(FileRegistry.writeFile(nom, fichier, garderChemin ? chemin.getString() : "", garderChemin));
		}
		catch (ZipArchiveException e) {
			return new WDEntier(e.getCode());
		}
	}

	/** Extrait tous les fichiers de l'archive dans le répertoire (ZIP_REMPLACE : les fichiers existants sont remplacés). */
	public static WDObjet zipExtraitTout(String nom, WDObjet repertoire, int nOption) {
		try {
			// Only bit 64 is tested, so nOption 65 replaces existing files while 1 keeps them;
			// other bits are ignored.
			return new WDEntier(FileRegistry.saveFile(nom, (nOption & ZIP_REMPLACE) != 0, repertoire.getString()));
		}
		catch (ZipArchiveException e) {
			return new WDEntier(e.getCode());
		}
	}

	public static WDObjet zipFerme(String nom) {
		try {
			return new WDEntier(FileRegistry.closeFile(nom));
		}
		catch (ZipArchiveException e) {
			return new WDEntier(e.getCode());
		}
	}

	public static WDObjet zipMsgErreur(int nCode) {
		return new WDChaine(FileRegistry.describeError(nCode));
	}
}
