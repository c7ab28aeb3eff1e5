/*
 * Lists the WL properties, each with a French and an English name. getPropByName turns a name
 * typed in WL into one of these constants.
 */
package fr.pcsoft.wdjava.core;

// Propriétés WL (nom français, nom anglais) : ..Valeur, ..Largeur, ...
public enum EWDPropriete {
	PROP_VALEUR("Valeur", "Value"),
	PROP_LARGEUR("Largeur", "Width"),
	PROP_HAUTEUR("Hauteur", "Height"),
	PROP_LATITUDE("Latitude", "Latitude"),
	PROP_LONGITUDE("Longitude", "Longitude"),
	PROP_PRECISION("Precision", "Accuracy"),
	PROP_PRECISIONVALIDE("PrecisionValide", "ValidAccuracy"),
	PROP_OCCURRENCE("Occurrence", "Count"),
	PROP_NOM("Nom", "Name"),
	PROP_LIBELLE("Libelle", "Caption"),
	PROP_VISIBLE("Visible", "Visible"),
	PROP_ETAT("Etat", "State");

	private final String nom;
	private final String nomAnglais;

	EWDPropriete(String nom, String nomAnglais) {
		this.nom = nom;
		this.nomAnglais = nomAnglais;
	}

	public final String getNom() {
		return nom;
	}

	// Recherche d'une propriété par son nom WL (sans casse) ; null si inconnue
	public static EWDPropriete getPropByName(String nom) {
		if (nom == null)
			return null;
		String n = nom.trim();
		// The leading ".." is dropped, so "..Largeur" and "Largeur" both match.
		if (n.startsWith(".."))
			n = n.substring(2);
		for (EWDPropriete p : values()) {
			// The French name, the English name or the constant's own name all match, ignoring
			// case; "WIDTH" and "prop_largeur" both give PROP_LARGEUR. The first match in
			// declaration order wins.
			if (p.nom.equalsIgnoreCase(n) || p.nomAnglais.equalsIgnoreCase(n) || p.name().equalsIgnoreCase(n))
				return p;
		}
		return null;
	}
}
