package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;

// Fonctions WL sur les chaînes
public final class WDAPIChaine {
	/** Chr(4) : renvoyé quand il n'y a plus de sous-chaîne. */
	public static final String EOT = "\u0004";

	/** Rang de extraitChaine qui commence une énumération (premier morceau). */
	public static final int PREMIER = Integer.MIN_VALUE;
	/** Rang de extraitChaine qui donne le morceau suivant de l'énumération en cours. */
	public static final int SUIVANT = -2147483647;

	// énumération en cours : chaîne, séparateur et position du prochain morceau (-1 : terminée)
	private static String enumChaine = null;
	private static String enumSeparateur = null;
	private static int enumPosition = -1;

	private WDAPIChaine() {
	}

	/**
	 * Morceau de rang nRang (à partir de 1) de la chaîne découpée par le séparateur, Chr(4) au-delà du dernier.
	 * PREMIER commence une énumération de la chaîne, SUIVANT donne le morceau suivant.
	 */
	public static WDObjet extraitChaine(WDObjet chaine, int nRang, WDObjet separateur) {
		String s = chaine.getString();
		String sep = separateur.getString();
		if (sep.length() == 0) {
			WDErreurManager.raiseError("extraitChaine : séparateur vide");
		}
		if (nRang == PREMIER) {
			enumChaine = s;
			enumSeparateur = sep;
			enumPosition = 0;
			return new WDChaine(morceauSuivant());
		}
		if (nRang == SUIVANT) {
			return new WDChaine(morceauSuivant());
		}
		if (nRang < 1) {
			WDErreurManager.raiseError("extraitChaine : rang invalide " + nRang);
		}
		int debut = 0;
		for (int i = 1; i < nRang; i++) {
			int p = s.indexOf(sep, debut);
			if (p < 0) {
				return new WDChaine(EOT);
			}
			debut = p + sep.length();
		}
		int fin = s.indexOf(sep, debut);
		return new WDChaine(fin < 0 ? s.substring(debut) : s.substring(debut, fin));
	}

	private static String morceauSuivant() {
		if (enumChaine == null || enumPosition < 0) {
			return EOT;
		}
		int fin = enumChaine.indexOf(enumSeparateur, enumPosition);
		String morceau;
		if (fin < 0) {
			morceau = enumChaine.substring(enumPosition);
			enumPosition = -1;
		}
		else {
			morceau = enumChaine.substring(enumPosition, fin);
			enumPosition = fin + enumSeparateur.length();
		}
		return morceau;
	}

	/** Taille en caractères ; en octets pour un contenu binaire (buffer, mémo binaire). */
	public static WDObjet taille(WDObjet valeur) {
		if (valeur.isMemoBinaire() || valeur.getTypeWL() == WDObjet.TYPE_BUFFER) {
			return new WDEntier(valeur.getDonneeBinaire().length);
		}
		return new WDEntier(valeur.getString().length());
	}

	/** Remplace toutes les occurrences (sensible à la casse). */
	public static WDObjet remplace(WDObjet chaine, WDObjet recherche, WDObjet remplacement) {
		String s = chaine.getString();
		String r = recherche.getString();
		if (r.length() == 0) {
			return new WDChaine(s);
		}
		return new WDChaine(s.replace(r, remplacement.getString()));
	}

	public static WDObjet majuscule(WDObjet chaine) {
		return new WDChaine(chaine.getString().toUpperCase());
	}

	/** Le chemin terminé par un séparateur ("/" ajouté s'il manque). */
	public static WDObjet completeRep(String chemin) {
		if (chemin.length() == 0 || chemin.endsWith("/") || chemin.endsWith("\\")) {
			return new WDChaine(chemin);
		}
		return new WDChaine(chemin + "/");
	}
}
