/*
 * Represents a named HF connection. Only the source matters for data access: hChangeConnexion uses
 * it as the directory of the data files. The context stores connections under their normalised
 * nom.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Connexion HF (variable de type Connexion) : fournisseur, source (répertoire des fichiers de données), base,
 * utilisateur, mot de passe. hChangeConnexion l'applique aux fichiers.
 */
public class WDHF_Connexion extends WDObjet {
	private final String nom;
	/**
	 * -1 unless the two-argument constructor sets it.
	 */
	private int port = -1;
	private String source = "";
	public String host = "";
	public String database = "";
	public String user = "";
	public String password = "";

	public WDHF_Connexion(String nom) {
		this.nom = nom;
	}

	public WDHF_Connexion(String nom, int port) {
		this(nom);
		this.port = port;
	}

	public String getNom() {
		return nom;
	}

	/** Le fournisseur ne change rien : les fichiers de données sont des bases SQLite. */
	@Override
	public void setProvider(String provider) {
	}

	@Override
	public void setSource(String source) {
		// Null is stored as "" so getSource never returns null.
		this.source = source != null ? source : "";
	}

	/** Source de la connexion : le répertoire des fichiers de données. */
	public String getSource() {
		return source;
	}

	@Override
	public String getString() {
		return nom;
	}
}
