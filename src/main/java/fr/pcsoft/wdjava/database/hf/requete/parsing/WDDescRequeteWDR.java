/*
 * Builds the query tree and executes the query from the .WDR description. executer parses the tree
 * only to take its SELECT clause, and names and types the result columns from its elements. It
 * then runs the original SQL text against the data file of the first FROM file and keeps the rows
 * read. lire copies one row into the result columns, which getRubriqueSansCasseNiAccent exposes.
 * That method executes the query on first access if it has not run yet. The nested classes are
 * plain holders filled by a parser through their setters.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.RowBuffer;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Requête de l'analyse (fichier .WDR) : son nom, son code SQL et son arbre (clauses SELECT, FROM, ORDER BY, LIMIT).
 * Exécutée, elle lit ses lignes avec son code SQL d'origine dans le fichier de données de son fichier ; les rubriques
 * du résultat (noms et types) viennent de son SELECT.
 */
public abstract class WDDescRequeteWDR {
	/**
	 * Both stay null until an execution succeeds; they are then replaced together.
	 */
	private TableInfo resultat = null;
	private RowBuffer lignes = null;

	public abstract String getNomLogique();

	public abstract String getCodeSQLOriginal();

	public abstract Requete initArbre() throws WDInvalidSQLException;

	public abstract String getNomFichier(int index);

	public abstract String getAliasFichier(int index);

	/** Exécute la requête ; faux en cas d'erreur (message dans hErreurInfo). */
	public boolean executer() {
		// Clears earlier errors so that hErreurInfo shows only this execution's message.
		WDHF_Manager.debut();
		Select select;
		try {
			// Only the SELECT clause is used; a tree without one fails with the
			// WDInvalidSQLException message.
			select = initArbre().getClause(Select.class);
		}
		catch (WDInvalidSQLException e) {
			return WDHF_Manager.erreur("Requête <" + getNomLogique() + "> : " + e.getMessage());
		}
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		TableInfo res = new TableInfo(getNomLogique());
		for (Rubrique rubrique : select.elements) {
			// A result column is named by its alias, or by the column name without one. It takes
			// its type from the same column in the source file when that file and column are
			// known, and otherwise keeps the default type.
			ColumnInfo column = new ColumnInfo(rubrique.alias != null ? rubrique.alias : rubrique.nom);
			TableInfo source = contexte.lookupTable(rubrique.nomFichier);
			ColumnInfo origine = source != null ? (ColumnInfo) source.getField(rubrique.nom) : null;
			if (origine != null)
				column.type = origine.type;
			res.addColumn(column);
		}
		RowBuffer lus = new RowBuffer();
		// The original SQL text runs unchanged, so ordering and limits come from that text. It
		// runs in the base of the first file of the query, resolved by name.
		if (!WDHF_Manager.executerRequete(contexte.resolveTable(getNomFichier(0), true), getCodeSQLOriginal(), res, lus))
			return false;
		// Assigned only on success, so a failed execution leaves the previous result readable.
		resultat = res;
		lignes = lus;
		return true;
	}

	/** Nombre de lignes du dernier résultat. */
	public int getNbEnr() {
		return lignes != null ? lignes.size() : 0;
	}

	/** Charge la ligne numero (à partir de 1) du résultat dans ses rubriques ; faux hors du résultat. */
	public boolean lire(int numero) {
		// numero counts from 1, so numero 1 reads row 0; 0 or a number past the last row reads
		// nothing.
		if (lignes == null || numero < 1 || numero > lignes.size())
			return false;
		Object[] ligne = lignes.getRow(numero - 1);
		for (ColumnInfo column : resultat.columns.values())
			column.charger(ligne[column.index]);
		return true;
	}

	/** Rubrique du résultat (valeur de la ligne lue). */
	public WDObjet getRubriqueSansCasseNiAccent(String nom) {
		// Runs the query on first access; a failure is raised with the message kept in the HF
		// context.
		if (resultat == null && !executer())
			WDErreurManager.raiseError(WDHF_Contexte.getInstance().getMessageErreur());
		return resultat.getRubriqueSansCasseNiAccent(nom);
	}

	// ---------------------------------------------------------------- arbre de la requête

	public static abstract class Clause {
	}

	public static class Requete {
		private final int type;
		private final ArrayList<Clause> clauses = new ArrayList<Clause>();

		public Requete(int type) {
			this.type = type;
		}

		public void ajouterClause(Clause clause) {
			clauses.add(clause);
		}

		/** Première clause de la classe donnée ; erreur si la requête n'en a pas. */
		public <T extends Clause> T getClause(Class<T> classe) throws WDInvalidSQLException {
			// Clauses are searched in the order they were added, so the first matching one wins.
			for (Clause clause : clauses)
				if (classe.isInstance(clause))
					return classe.cast(clause);
			throw new WDInvalidSQLException("clause " + classe.getSimpleName() + " absente");
		}
	}

	public static class Select extends Clause {
		private int type;
		private final ArrayList<Rubrique> elements = new ArrayList<Rubrique>();

		public void setType(int type) {
			this.type = type;
		}

		public void ajouterElement(Rubrique rubrique) {
			elements.add(rubrique);
		}
	}

	public static class From extends Clause {
		private final ArrayList<Fichier> elements = new ArrayList<Fichier>();

		public void ajouterElement(Fichier fichier) {
			elements.add(fichier);
		}
	}

	public static class OrderBy extends Clause {
		private final ArrayList<Rubrique> elements = new ArrayList<Rubrique>();

		public void ajouterElement(Rubrique rubrique) {
			elements.add(rubrique);
		}
	}

	public static class Limit extends Clause {
		/**
		 * type, nbEnregs and offset are only stored by the setters.
		 */
		private int type;
		private int nbEnregs;
		private int offset;

		public void setType(int type) {
			this.type = type;
		}

		public void setNbEnregs(int nbEnregs) {
			this.nbEnregs = nbEnregs;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}
	}

	public static class Rubrique {
		private String nom;
		private String alias;
		private String nomFichier;
		private String aliasFichier;
		/**
		 * Keyed by option, so adding the same option again replaces its value.
		 */
		private final EnumMap<EWDOptionRequete, String> options = new EnumMap<EWDOptionRequete, String>(EWDOptionRequete.class);

		public void setNom(String nom) {
			this.nom = nom;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public void setNomFichier(String nomFichier) {
			this.nomFichier = nomFichier;
		}

		public void setAliasFichier(String aliasFichier) {
			this.aliasFichier = aliasFichier;
		}

		public void ajouterOption(EWDOptionRequete option, String valeur) {
			options.put(option, valeur);
		}
	}

	public static class Fichier {
		private String nom;
		private String alias;

		public void setNom(String nom) {
			this.nom = nom;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}
	}
}
