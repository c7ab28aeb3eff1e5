/*
 * Maps the WL HF functions onto WDHF_Manager and WDHF_Contexte. A file or item arrives either as
 * its TableInfo or ColumnInfo object or as a name, and getTable, getRubrique and getTables resolve
 * names through the context. Each function that reads or changes data first calls
 * WDHF_Manager.debut. A failure returns the result of WDHF_Manager.erreur, and hErreurInfo later
 * reads that message back from the context. The functions therefore share the context's current
 * error and each table's buffer and found flag.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.charset.StreamUtils;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Fonctions HF (fichiers de données). Chaque fonction efface l'erreur précédente ; un échec renvoie Faux, met
 * ErreurDetectee à Vrai et laisse son message à hErreurInfo.
 */
public final class WDAPIHF {
	private WDAPIHF() {
	}

	/** Fichier de l'analyse d'après son nom, sans tenir compte de la casse ni des accents. */
	public static TableInfo getFichierSansCasseNiAccent(String nom) {
		return WDHF_Contexte.getInstance().resolveTable(nom, true);
	}

	/** Rubrique désignée par son nom ; le fichier est donné à part à la fonction qui la reçoit. */
	public static WDObjet getRubriqueSansCasseNiAccent(String nom) {
		// Only wraps the name; getRubrique resolves it later against the table it is used with.
		return new WDChaine(nom);
	}

	/** Applique la connexion (sa source est le répertoire des fichiers de données) aux fichiers : "*" ou une liste "f1,f2". */
	public static WDObjet hChangeConnexion(WDObjet fichiers, WDObjet connexion) {
		WDHF_Manager.debut();
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		// A connection object is used directly; any other value is looked up by name in the
		// context.
		WDHF_Connexion cnx = connexion instanceof WDHF_Connexion ? (WDHF_Connexion) connexion : contexte.getConnexion(connexion.getString());
		if (cnx == null)
			return new WDBooleen(WDHF_Manager.erreur("Connexion <" + connexion.getString() + "> inconnue"));
		if (cnx.getSource().length() == 0)
			return new WDBooleen(WDHF_Manager.erreur("La connexion <" + cnx.getNom() + "> n'a pas de source"));
		// All checks on the connection and the files run before anything changes, so a failure
		// leaves every directory as it was.
		ArrayList<TableInfo> tables = getTables(fichiers);
		if (tables == null)
			return new WDBooleen(false);
		// For "*" the context's data directory takes the source and each table's own directory is
		// set to null; for a list, each named table gets the source, e.g. "Client,Commande" leaves
		// the other tables untouched.
		if (fichiers.getString().trim().equals("*"))
			contexte.dataDirectory = cnx.getSource();
		for (TableInfo table : tables)
			WDHF_Manager.setRepertoire(table, fichiers.getString().trim().equals("*") ? null : cnx.getSource());
		return new WDBooleen(true);
	}

	/** Crée les fichiers de données absents ("*" : tous les fichiers de l'analyse). */
	public static WDObjet hCreationSiInexistant(WDObjet fichiers) {
		WDHF_Manager.debut();
		ArrayList<TableInfo> tables = getTables(fichiers);
		if (tables == null)
			return new WDBooleen(false);
		// An analysis with no file is an error rather than an empty success.
		if (tables.isEmpty())
			return new WDBooleen(WDHF_Manager.erreur("Aucun fichier n'est décrit par l'analyse"));
		// Creation stops at the first file that fails, and the files created before it remain.
		for (TableInfo table : tables)
			if (!WDHF_Manager.creer(table))
				return new WDBooleen(false);
		return new WDBooleen(true);
	}

	public static WDObjet hAjoute(WDObjet fichier) {
		WDHF_Manager.debut();
		return new WDBooleen(WDHF_Manager.ajouter(getTable(fichier)));
	}

	public static WDObjet hModifie(WDObjet fichier) {
		WDHF_Manager.debut();
		return new WDBooleen(WDHF_Manager.modifier(getTable(fichier)));
	}

	public static WDObjet hSupprime(WDObjet fichier) {
		WDHF_Manager.debut();
		return new WDBooleen(WDHF_Manager.supprimer(getTable(fichier)));
	}

	/** Lit le premier enregistrement dont la rubrique vaut la valeur ; hTrouve dit s'il a été trouvé. */
	public static WDObjet hLitRecherchePremier(WDObjet fichier, WDObjet rubrique, WDObjet valeur) {
		WDHF_Manager.debut();
		TableInfo table = getTable(fichier);
		// The item is resolved against the same table; hTrouve reads the found flag afterwards.
		return new WDBooleen(WDHF_Manager.lireRecherche(table, getRubrique(table, rubrique), valeur));
	}

	/** Vrai si la dernière lecture du fichier a trouvé un enregistrement. */
	public static WDObjet hTrouve(WDObjet fichier) {
		// Unlike the other functions, this one makes no WDHF_Manager.debut call before reading the
		// flag.
		return new WDBooleen(getTable(fichier).isTrouve());
	}

	/** Nombre d'enregistrements du fichier (-1 en cas d'erreur). */
	public static WDObjet hNbEnr(WDObjet fichier) {
		WDHF_Manager.debut();
		return new WDEntier8(WDHF_Manager.compter(getTable(fichier)));
	}

	/** Met le contenu d'un fichier disque dans la rubrique mémo du buffer ("" : vide le mémo). */
	public static WDObjet hAttacheMemo(WDObjet fichier, WDObjet rubrique, String chemin) {
		WDHF_Manager.debut();
		ColumnInfo memo = getMemo(fichier, rubrique);
		if (memo == null)
			return new WDBooleen(false);
		// A null or empty path clears the memo instead of reading a file.
		if (chemin == null || chemin.length() == 0) {
			memo.raz();
			return new WDBooleen(true);
		}
		try {
			// The whole file is read into memory and loaded through a WDChaine built from its
			// bytes.
			memo.charger(new WDChaine(StreamUtils.readBytes(new FileInputStream(chemin))));
		}
		catch (IOException e) {
			return new WDBooleen(WDHF_Manager.erreur("hAttacheMemo : lecture du fichier <" + chemin + "> impossible"));
		}
		return new WDBooleen(true);
	}

	/** Ecrit le contenu de la rubrique mémo du buffer dans un fichier disque. */
	public static WDObjet hExtraitMemo(WDObjet fichier, WDObjet rubrique, String chemin) {
		WDHF_Manager.debut();
		ColumnInfo memo = getMemo(fichier, rubrique);
		if (memo == null)
			return new WDBooleen(false);
		byte[] contenu = memo.getValeur().getDonneeBinaire();
		// An empty memo is an error, and no file is created.
		if (contenu.length == 0)
			return new WDBooleen(WDHF_Manager.erreur("hExtraitMemo : la rubrique <" + memo.name + "> est vide"));
		OutputStream out = null;
		try {
			// Creates the file, or truncates it if it already exists.
			out = new FileOutputStream(chemin);
			out.write(contenu);
		}
		catch (IOException e) {
			return new WDBooleen(WDHF_Manager.erreur("hExtraitMemo : écriture du fichier <" + chemin + "> impossible"));
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (IOException e) {
				}
			}
		}
		return new WDBooleen(true);
	}

	/** Texte de la dernière erreur HF ("" s'il n'y en a pas). */
	public static WDObjet hErreurInfo(int info) {
		return new WDChaine(WDHF_Contexte.getInstance().getMessageErreur());
	}

	// ---------------------------------------------------------------- outils

	private static TableInfo getTable(WDObjet fichier) {
		// A TableInfo is used as it is; any other value is taken as a name.
		return fichier instanceof TableInfo ? (TableInfo) fichier : getFichierSansCasseNiAccent(fichier.getString());
	}

	private static ColumnInfo getRubrique(TableInfo table, WDObjet rubrique) {
		return rubrique instanceof ColumnInfo ? (ColumnInfo) rubrique : (ColumnInfo) table.getRubriqueSansCasseNiAccent(rubrique.getString());
	}

	private static ColumnInfo getMemo(WDObjet fichier, WDObjet rubrique) {
		ColumnInfo memo = getRubrique(getTable(fichier), rubrique);
		// Rejects a non-memo item and sets the error, so both memo functions return false before
		// touching the file system.
		if (!memo.isMemo()) {
			WDHF_Manager.erreur("La rubrique <" + memo.name + "> n'est pas un mémo binaire");
			return null;
		}
		return memo;
	}

	// "*" : tous les fichiers de l'analyse ; sinon les fichiers nommés, séparés par des virgules (null si l'un est inconnu)
	private static ArrayList<TableInfo> getTables(WDObjet fichiers) {
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		String liste = fichiers.getString().trim();
		// A TableInfo goes through the name lookup below like a one-item list.
		if (fichiers instanceof TableInfo)
			liste = ((TableInfo) fichiers).getName();
		else if (liste.equals("*"))
			return new ArrayList<TableInfo>(contexte.getTables());
		ArrayList<TableInfo> tables = new ArrayList<TableInfo>();
		// Names are trimmed, so "Client, Commande" works; the first unknown name sets the error
		// and returns null, never a partial list.
		for (String nom : liste.split(",")) {
			TableInfo table = contexte.lookupTable(nom.trim());
			if (table == null) {
				WDHF_Manager.erreur("Le fichier <" + nom.trim() + "> n'est pas décrit dans l'analyse");
				return null;
			}
			tables.add(table);
		}
		return tables;
	}
}
