/*
 * Holds the process-wide HF state as a lazily created singleton. The analysis is read on the first
 * getTable or getTables call and again only when the project's analysis name changes. Files and
 * connections are keyed by normalised names. The context also keeps the last HF error message and
 * resolves each file's data directory.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contexte HF de l'application : les fichiers décrits par l'analyse, les connexions, le répertoire des données et la
 * dernière erreur HF.
 */
public final class WDHF_Contexte {
	/**
	 * Created on first use inside the synchronized getInstance.
	 */
	private static WDHF_Contexte instance = null;

	// Répertoire des fichiers de données donné par hChangeConnexion("*") ; null : fRepDonnees()
	public String dataDirectory = null;
	/**
	 * Set from the ANALYSIS line of the description.
	 */
	public String name = null;
	// Fichiers par nom sans casse ni accent
	public final Map<String, TableInfo> tables = new LinkedHashMap<String, TableInfo>();
	private final Map<String, WDHF_Connexion> connexions = new LinkedHashMap<String, WDHF_Connexion>();
	/**
	 * Name of the analysis already read; it stops reloading.
	 */
	private String analyse = null;
	private String messageErreur = "";

	public static synchronized WDHF_Contexte getInstance() {
		if (instance == null)
			instance = new WDHF_Contexte();
		return instance;
	}

	/** Nom sans casse ni accent (clé des fichiers et des rubriques). */
	public static String getCleSansCasseNiAccent(String nom) {
		return StringUtils.normalizeKey(nom);
	}

	public TableInfo getTable(String nom) {
		if (nom == null)
			return null;
		// Loads the analysis if needed before the lookup.
		chargerAnalyse();
		return tables.get(getCleSansCasseNiAccent(nom));
	}

	/** Les fichiers décrits par l'analyse. */
	public java.util.Collection<TableInfo> getTables() {
		chargerAnalyse();
		return tables.values();
	}

	/** Fichier d'après son nom : toutes les clés (analyse et description XML) sont déjà sans casse ni accent. */
	public TableInfo lookupTable(String nom) {
		return getTable(nom);
	}

	public TableInfo resolveTable(String nom, boolean erreur) {
		TableInfo table = lookupTable(nom);
		// Raises an error only when erreur is true; otherwise null is returned.
		if (table == null && erreur)
			WDErreurManager.raiseError("Le fichier <" + nom + "> n'est pas décrit dans l'analyse");
		return table;
	}

	public void addConnection(WDHF_Connexion connexion) {
		// A second connection with the same normalised name replaces the first.
		connexions.put(getCleSansCasseNiAccent(connexion.getNom()), connexion);
	}

	public WDHF_Connexion getConnexion(String nom) {
		return connexions.get(getCleSansCasseNiAccent(nom));
	}

	/** Création automatique des fichiers de données absents (option du projet). */
	public boolean isCreationAutomatique() {
		WDProjet projet = WDProjet.getInstance();
		// Without a project this is false.
		return projet != null && projet.isCreationAutomatiqueFichierDonnees();
	}

	/** Répertoire des données d'un fichier : celui de sa connexion, sinon fRepDonnees(). */
	public String getRepertoire(TableInfo table) {
		// Order: the file's own directory, then the context-wide one, then fRepDonnees().
		if (table.repertoire != null)
			return table.repertoire;
		return dataDirectory != null ? dataDirectory : WDAPIFichier.fRepDonnees().getString();
	}

	// ---------------------------------------------------------------- dernière erreur HF

	public void setErreur(String message) {
		// Null is stored as "" so getMessageErreur never returns null.
		messageErreur = message != null ? message : "";
	}

	public void razErreur() {
		messageErreur = "";
	}

	public String getMessageErreur() {
		return messageErreur;
	}

	// ---------------------------------------------------------------- analyse

	/**
	 * Charge la description des fichiers de l'analyse du projet (WDProjet.getNomAnalyseProjet()), lue dans
	 * "<analyse>.REP" : le fichier extrait dans le répertoire des données, sinon la ressource enregistrée sous ce nom.
	 * Format : une ligne "FILE <fichier>" par fichier, suivie d'une ligne "<rubrique> <type> [KEY|UNIQUE]" par
	 * rubrique ; types AUTOID, INT, REAL, TEXT, DATE, MEMO (mémo binaire).
	 */
	private void chargerAnalyse() {
		WDProjet projet = WDProjet.getInstance();
		String nom = projet != null ? projet.getNomAnalyseProjet() : null;
		// Nothing is read when there is no name or it is already loaded. Tables from an earlier
		// analysis stay in the map, and same-named files are replaced.
		if (nom == null || nom.length() == 0 || nom.equals(analyse))
			return;
		InputStream in = null;
		try {
			// A file in the data directory takes precedence over the packaged resource.
			File fichier = new File(dataDirectory != null ? dataDirectory : WDAPIFichier.fRepDonnees().getString(), nom + ".REP");
			in = fichier.isFile() ? new FileInputStream(fichier) : ResourceLoader.openRawStream(nom + ".REP");
			// When neither is found, analyse stays unset, so the next lookup tries again; no error
			// is recorded.
			if (in == null)
				return;
			lireAnalyse(new BufferedReader(new InputStreamReader(in, "UTF-8")));
			// Set only after a full read, so a read failure leaves it unset and the load is
			// retried later; tables already added are kept.
			analyse = nom;
		}
		catch (IOException e) {
			// The failure is recorded as the last HF error instead of being thrown to the caller.
			setErreur("Lecture de l'analyse <" + nom + "> impossible : " + e.getMessage());
		}
		finally {
			// Closed in finally so the stream is released on both success and failure.
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}
	}

	private void lireAnalyse(BufferedReader lecteur) throws IOException {
		TableInfo table = null;
		String ligne;
		while ((ligne = lecteur.readLine()) != null) {
			// "Nom TEXT KEY" splits into Nom, TEXT and KEY.
			String[] mots = ligne.trim().split("\\s+");
			// Blank and one-word lines are skipped; a blank line splits to a single empty word.
			if (mots.length < 2)
				continue;
			// Keywords are case-sensitive.
			if (mots[0].equals("ANALYSIS")) {
				name = mots[1];
			}
			else if (mots[0].equals("FILE")) {
				table = new TableInfo(mots[1]);
				tables.put(getCleSansCasseNiAccent(mots[1]), table);
			}
			else if (table != null) {
				ColumnInfo column = new ColumnInfo(mots[0]);
				String type = mots[1];
				if (type.equals("AUTOID")) {
					column.type = ColumnInfo.TYPE_ID_AUTO;
					column.autoId = true;
				}
				else if (type.equals("INT"))
					column.type = ColumnInfo.TYPE_ENTIER;
				else if (type.equals("REAL"))
					column.type = ColumnInfo.TYPE_REEL;
				else if (type.equals("DATE"))
					column.type = ColumnInfo.TYPE_DATE;
				else if (type.equals("MEMO"))
					column.type = ColumnInfo.TYPE_MEMO_BINAIRE;
				else
					column.type = ColumnInfo.TYPE_TEXTE;
				// A third word UNIQUE, or any third word on an auto id, gives 1; any other third
				// word gives 2. Without a third word, indexOrder stays 0.
				if (mots.length > 2)
					column.indexOrder = mots[2].equals("UNIQUE") || column.autoId ? 1 : 2;
				// Sets the column's index and owning table.
				table.addColumn(column);
			}
		}
	}
}
