/*
 * Implements the WL file functions over java.io: directory queries, deleting and listing by
 * pattern, saving whole texts, extracting resources, and numbered open files that are read line by
 * line and written at the read position. Every public function first clears the error with
 * WDAPIVM.razErreur and reports a failure through WDAPIVM.setErreur plus a sentinel result (false,
 * -1 or Chr(4)). fCree and fOuvre register a RandomAccessFile in the shared fichiers map under a
 * new identifier. fLitLigne and fEcrit look that identifier up, and fFerme removes the file and
 * closes it, so an identifier is only usable between its open and its close.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.file.FileException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

// Fonctions WL sur les fichiers et répertoires ; les erreurs sont signalées par ErreurDetectee (WDAPIVM.setErreur)
public final class WDAPIFichier {
	/** fOuvre : lecture seule. */
	public static final int FO_LECTURE = 1;
	/** fOuvre : écriture. */
	public static final int FO_ECRITURE = 2;
	/** fOuvre : lecture et écriture, le fichier est créé s'il n'existe pas. */
	public static final int FO_CREATION_SI_INEXISTANT = 512;
	/** fSupprime : supprime aussi les fichiers en lecture seule. */
	public static final int FR_LECTURE_SEULE = 8;
	/** fListeFichier : ne parcourt pas les sous-répertoires. */
	public static final int FR_NON_RECURSIF = 2;

	/**
	 * Placed between paths in the fListeFichier result.
	 */
	private static final String CRLF = "\r\n";
	/**
	 * Encoding used for saved texts, for lines read and for values written to open files; binary
	 * memos bypass it and are written as raw bytes.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Open files by identifier; every access to the map, and each increment of prochainId, happens
	 * while holding the map's lock.
	 */
	private static final HashMap<Integer, FichierOuvert> fichiers = new HashMap<Integer, FichierOuvert>();
	/**
	 * Only ever increases from 1, so -1 can signal failure and a closed identifier is not handed
	 * out again.
	 */
	private static int prochainId = 1;

	private WDAPIFichier() {
	}

	// ---------------------------------------------------------------- répertoires

	/** Répertoire des données de l'application, sans séparateur final. */
	public static WDObjet fRepDonnees() {
		return new WDChaine(WDAppManager.getDataDirectory().getPath());
	}

	/** Répertoire de l'application (répertoire en cours), sans séparateur final. */
	public static WDObjet fRepEnCours() {
		return new WDChaine(WDAppManager.getMainDirectory().getPath());
	}

	public static WDObjet fRepertoireExiste(String chemin) {
		return new WDBooleen(new File(chemin).isDirectory());
	}

	/** Crée le répertoire et ses parents. */
	public static WDObjet fRepCree(String chemin) {
		WDAPIVM.razErreur();
		File rep = new File(chemin);
		// An existing directory counts as success; mkdirs also creates missing parents, e.g. a/b/c
		// when only a exists.
		if (rep.isDirectory() || rep.mkdirs()) {
			return new WDBooleen(true);
		}
		WDAPIVM.setErreur("Impossible de créer le répertoire " + chemin);
		return new WDBooleen(false);
	}

	// ---------------------------------------------------------------- fichiers

	public static WDObjet fFichierExiste(String chemin) {
		return new WDBooleen(new File(chemin).exists());
	}

	/** Taille en octets, -1 si le fichier n'existe pas. */
	public static WDObjet fTaille(String chemin) {
		WDAPIVM.razErreur();
		File f = new File(chemin);
		// isFile is false for a directory as well as for a missing path, so a directory also gives
		// -1.
		if (!f.isFile()) {
			WDAPIVM.setErreur("Fichier inexistant : " + chemin);
			return new WDEntier8(-1);
		}
		return new WDEntier8(f.length());
	}

	public static WDObjet fSupprime(String chemin) {
		return fSupprime(chemin, 0);
	}

	/**
	 * Supprime un fichier, ou tous les fichiers dont le nom correspond au motif (* et ?).
	 * Avec FR_LECTURE_SEULE les fichiers en lecture seule sont supprimés aussi.
	 */
	public static WDObjet fSupprime(String chemin, int nOption) {
		WDAPIVM.razErreur();
		List<File> liste;
		// A name with * or ? deletes every matching file in the pattern's directory only, without
		// recursion; a pattern matching nothing leaves the list empty and returns true.
		if (isMotif(chemin)) {
			liste = lister(chemin, false);
		}
		else {
			File f = new File(chemin);
			if (!f.isFile()) {
				WDAPIVM.setErreur("Fichier inexistant : " + chemin);
				return new WDBooleen(false);
			}
			liste = Arrays.asList(f);
		}
		// Files are handled in sorted order and the loop stops at the first failure, so the files
		// before it are already deleted.
		for (File f : liste) {
			// Without FR_LECTURE_SEULE in nOption, a non-writable file stops the deletion before
			// delete is tried.
			if (!f.canWrite() && (nOption & FR_LECTURE_SEULE) == 0) {
				WDAPIVM.setErreur("Fichier en lecture seule : " + f.getPath());
				return new WDBooleen(false);
			}
			if (!f.delete()) {
				WDAPIVM.setErreur("Impossible de supprimer le fichier " + f.getPath());
				return new WDBooleen(false);
			}
		}
		return new WDBooleen(true);
	}

	public static WDObjet fListeFichier(String motif) {
		return fListeFichier(motif, new WDEntier(0));
	}

	/**
	 * Chemins complets des fichiers qui correspondent au motif (* et ? dans le nom), séparés par CR LF.
	 * Les sous-répertoires sont parcourus sauf avec FR_NON_RECURSIF.
	 */
	public static WDObjet fListeFichier(String motif, WDObjet option) {
		WDAPIVM.razErreur();
		// Recursion is on by default: option 0 walks the subdirectories, while FR_NON_RECURSIF (2)
		// limits the search to the pattern's directory.
		List<File> liste = lister(motif, (option.getInt() & FR_NON_RECURSIF) == 0);
		StringBuilder sb = new StringBuilder();
		for (File f : liste) {
			// The separator goes only between entries, so no match gives an empty string and one
			// match gives its path with no trailing CR LF.
			if (sb.length() > 0) {
				sb.append(CRLF);
			}
			sb.append(f.getPath());
		}
		return new WDChaine(sb.toString());
	}

	private static boolean isMotif(String chemin) {
		return chemin.indexOf('*') >= 0 || chemin.indexOf('?') >= 0;
	}

	// fichiers du répertoire du motif dont le nom correspond (sensible à la casse), triés
	private static List<File> lister(String motif, boolean recursif) {
		File m = new File(motif);
		// A bare pattern such as "*.txt" has no parent, so it is searched in the process's current
		// directory ".".
		File rep = m.getParentFile() != null ? m.getParentFile() : new File(".");
		Pattern nom = Pattern.compile(StringUtils.wildcardToRegex(m.getName(), true), Pattern.DOTALL);
		List<File> resultat = new ArrayList<File>();
		ajouterFichiers(rep, nom, recursif, resultat);
		return resultat;
	}

	private static void ajouterFichiers(File rep, Pattern nom, boolean recursif, List<File> resultat) {
		// listFiles returns null for a path that is unreadable or not a directory, which counts as
		// no match rather than an error.
		File[] contenu = rep.listFiles();
		if (contenu == null) {
			return;
		}
		// Sorting makes the order stable, and all matches of a directory come before those of its
		// subdirectories.
		Arrays.sort(contenu);
		for (File f : contenu) {
			if (f.isFile() && nom.matcher(f.getName()).matches()) {
				resultat.add(f);
			}
		}
		if (recursif) {
			for (File f : contenu) {
				if (f.isDirectory()) {
					ajouterFichiers(f, nom, true, resultat);
				}
			}
		}
	}

	/** Enregistre le texte dans le fichier (créé ou remplacé). */
	public static WDObjet fSauveTexte(String chemin, WDObjet texte) {
		WDAPIVM.razErreur();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(chemin);
			// A binary memo keeps its bytes, and any other value is written as its string in
			// UTF-8; FileOutputStream truncates an existing file.
			out.write(texte.isMemoBinaire() ? texte.getDonneeBinaire() : texte.getString().getBytes(UTF8));
			return new WDBooleen(true);
		}
		catch (IOException e) {
			WDAPIVM.setErreur("Impossible d'écrire le fichier " + chemin + " : " + e.getMessage());
			return new WDBooleen(false);
		}
		finally {
			// Runs on success and on failure, so the stream is closed even when write throws.
			fermer(out);
		}
	}

	/**
	 * Copie une ressource associée au projet (WDProjet.ajouterFichierAssocie) dans le fichier ou répertoire donné.
	 * Faux et ErreurDetectee si la ressource n'est pas associée ou si la copie échoue.
	 */
	public static WDObjet fExtraitRessource(String ressource, String destination) {
		WDAPIVM.razErreur();
		// A name with * or ? skips the registration check and goes straight to
		// extractMatchingResources; a plain name must be registered, with an id of 0 or more.
		if (ResourceLoader.getRegisteredId(ressource) < 0 && !isMotif(ressource)) {
			WDAPIVM.setErreur("Ressource non associée au projet : " + ressource);
			return new WDBooleen(false);
		}
		try {
			ResourceLoader.extractMatchingResources(ressource, destination);
			return new WDBooleen(true);
		}
		catch (FileException e) {
			WDAPIVM.setErreur(e.getMessage());
			return new WDBooleen(false);
		}
	}

	// ---------------------------------------------------------------- fichiers ouverts

	/** Crée (ou vide) le fichier et l'ouvre en écriture ; identifiant, -1 en cas d'erreur. */
	public static WDObjet fCree(String chemin) {
		WDAPIVM.razErreur();
		try {
			// Mode rw creates a missing file, and setLength(0) empties an existing one.
			RandomAccessFile raf = new RandomAccessFile(chemin, "rw");
			raf.setLength(0);
			return new WDEntier(enregistrer(raf));
		}
		catch (IOException e) {
			WDAPIVM.setErreur("Impossible de créer le fichier " + chemin + " : " + e.getMessage());
			return new WDEntier(-1);
		}
	}

	/** Ouvre le fichier (FO_LECTURE, FO_ECRITURE, FO_CREATION_SI_INEXISTANT) ; identifiant, -1 en cas d'erreur. */
	public static WDObjet fOuvre(String chemin, int nMode) {
		WDAPIVM.razErreur();
		File f = new File(chemin);
		// Without FO_CREATION_SI_INEXISTANT, a missing path or a directory fails before any file
		// is opened.
		if (!f.isFile() && (nMode & FO_CREATION_SI_INEXISTANT) == 0) {
			WDAPIVM.setErreur("Fichier inexistant : " + chemin);
			return new WDEntier(-1);
		}
		// FO_ECRITURE and FO_CREATION_SI_INEXISTANT both open read-write; FO_LECTURE alone (1)
		// opens with mode r, so a later fEcrit ends in an IOException.
		boolean ecriture = (nMode & (FO_ECRITURE | FO_CREATION_SI_INEXISTANT)) != 0;
		try {
			return new WDEntier(enregistrer(new RandomAccessFile(f, ecriture ? "rw" : "r")));
		}
		catch (IOException e) {
			WDAPIVM.setErreur("Impossible d'ouvrir le fichier " + chemin + " : " + e.getMessage());
			return new WDEntier(-1);
		}
	}

	/** Ligne suivante (UTF-8) sans sa fin de ligne CR LF ou LF ; Chr(4) à la fin du fichier. */
	public static WDObjet fLitLigne(int id) {
		WDAPIVM.razErreur();
		// getFichier has already set the error for an unknown identifier; returning Chr(4) lets a
		// read loop end as it would at end of file.
		FichierOuvert fo = getFichier(id);
		if (fo == null) {
			return new WDChaine(WDAPIChaine.EOT);
		}
		try {
			String ligne = fo.lireLigne();
			// null means the file was exhausted before the call; e.g. for a file holding "a\n",
			// the first call gives "a" and the second gives Chr(4).
			return new WDChaine(ligne != null ? ligne : WDAPIChaine.EOT);
		}
		catch (IOException e) {
			WDAPIVM.setErreur(e.getMessage());
			return new WDChaine(WDAPIChaine.EOT);
		}
	}

	/** Ecrit nTaille octets de la valeur (texte en UTF-8) ; nombre d'octets écrits, -1 en cas d'erreur. */
	public static WDObjet fEcrit(int id, WDObjet valeur, int nTaille) {
		WDAPIVM.razErreur();
		FichierOuvert fo = getFichier(id);
		if (fo == null) {
			return new WDEntier(-1);
		}
		// Binary memos and buffers are written as raw bytes, and any other value as its UTF-8
		// string.
		byte[] octets = valeur.isMemoBinaire() || valeur.getTypeWL() == WDObjet.TYPE_BUFFER ? valeur.getDonneeBinaire() : valeur.getString().getBytes(UTF8);
		// nTaille is clamped to 0..length: with 4 bytes, nTaille 10 writes 4 and returns 4, while
		// a negative nTaille writes nothing and returns 0.
		int n = Math.min(Math.max(nTaille, 0), octets.length);
		try {
			fo.ecrire(octets, n);
			return new WDEntier(n);
		}
		catch (IOException e) {
			WDAPIVM.setErreur(e.getMessage());
			return new WDEntier(-1);
		}
	}

	/** Ferme le fichier : 0, ou -1 si l'identifiant ne désigne pas un fichier ouvert. */
	public static WDObjet fFerme(int id) {
		WDAPIVM.razErreur();
		FichierOuvert fo;
		synchronized (fichiers) {
			// The entry is removed under the lock before closing, so a second fFerme with the same
			// identifier finds nothing and returns -1.
			fo = fichiers.remove(id);
		}
		if (fo == null) {
			WDAPIVM.setErreur("Fichier non ouvert : " + id);
			return new WDEntier(-1);
		}
		fermer(fo.raf);
		return new WDEntier(0);
	}

	private static int enregistrer(RandomAccessFile raf) {
		synchronized (fichiers) {
			// Post-increment hands out the current value, so the first file gets 1.
			int id = prochainId++;
			fichiers.put(id, new FichierOuvert(raf));
			return id;
		}
	}

	private static FichierOuvert getFichier(int id) {
		FichierOuvert fo;
		synchronized (fichiers) {
			fo = fichiers.get(id);
		}
		// The error is set here, so callers only have to return their sentinel when the result is
		// null.
		if (fo == null) {
			WDAPIVM.setErreur("Fichier non ouvert : " + id);
		}
		return fo;
	}

	private static void fermer(java.io.Closeable c) {
		if (c != null) {
			try {
				// A failure to close is ignored, because the calling function's result is already
				// decided.
				c.close();
			}
			catch (IOException e) {
				// rien à faire
			}
		}
	}

	// fichier ouvert lu par blocs
	private static final class FichierOuvert {
		/**
		 * Shared by reads and writes; its file pointer runs ahead of the logical position by the
		 * lim - pos bytes still buffered.
		 */
		final RandomAccessFile raf;
		/**
		 * Bytes tampon[pos..lim) have been read from raf but not yet consumed.
		 */
		private final byte[] tampon = new byte[8192];
		private int pos = 0;
		private int lim = 0;

		FichierOuvert(RandomAccessFile raf) {
			this.raf = raf;
		}

		private int lireOctet() throws IOException {
			// When the buffer is used up it is refilled from the current file pointer; end of file
			// (-1) resets lim to 0 and returns -1.
			if (pos >= lim) {
				lim = raf.read(tampon);
				pos = 0;
				if (lim <= 0) {
					lim = 0;
					return -1;
				}
			}
			// The mask gives 0..255, so a byte such as 0xFF is not mistaken for the -1 end marker.
			return tampon[pos++] & 0xFF;
		}

		String lireLigne() throws IOException {
			ByteArrayOutputStream ligne = new ByteArrayOutputStream();
			int c = lireOctet();
			// End of file before any byte means there is no line at all; an empty line still
			// returns "".
			if (c < 0) {
				return null;
			}
			// Bytes are gathered first and decoded at the end, so a UTF-8 character split across
			// two buffer refills is still decoded whole.
			while (c >= 0 && c != '\n') {
				ligne.write(c);
				c = lireOctet();
			}
			byte[] b = ligne.toByteArray();
			// One trailing CR is dropped so CR LF and LF endings give the same text, e.g. the
			// bytes "ab\r" become "ab"; a last line with no newline is returned as it is.
			int n = b.length > 0 && b[b.length - 1] == '\r' ? b.length - 1 : b.length;
			return new String(b, 0, n, UTF8);
		}

		void ecrire(byte[] octets, int n) throws IOException {
			// la position d'écriture suit ce qui a été lu
			if (lim > pos) {
				raf.seek(raf.getFilePointer() - (lim - pos));
			}
			// Emptying the buffer makes the next read refill from just after the written bytes
			// instead of returning stale data.
			pos = lim = 0;
			raf.write(octets, 0, n);
		}
	}
}
