/*
 * Resolves a WL name to a value at run time. Variables are registered under their upper-cased
 * name, and get first looks up the whole trimmed name. Failing that, get splits the name on dots,
 * looks up the first part as a registered variable, then asks each following member of the
 * previous object through getElement. The first missing link stops the walk with null.
 */
package fr.pcsoft.wdjava.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Indirections { "nom" } : retrouver une variable ou un champ d'après son nom.
 * Les noms sont cherchés (sans casse) dans les variables déclarées ici. Un nom composé "a.b.c" est résolu membre par membre (getElement).
 * Les fonctions renvoient null quand le nom est introuvable.
 */
public final class WDIndirection {
	/**
	 * Keys are always upper-cased, so declaring the same name twice in any case replaces the first
	 * entry. Insertion order is kept, and access goes through synchronized static methods.
	 */
	private static final Map<String, WDObjet> variables = new LinkedHashMap<String, WDObjet>();

	private WDIndirection() {
	}

	public static synchronized void declarerVariable(String nom, WDObjet variable) {
		variables.put(nom.toUpperCase(), variable);
	}

	public static synchronized void supprimerVariable(String nom) {
		variables.remove(nom.toUpperCase());
	}

	private static synchronized WDObjet rechercherRacine(String nom, int options) {
		return variables.get(nom.toUpperCase());
	}

	/** Résout un nom, éventuellement composé ("FEN.CHAMP", "var.membre"). */
	public static WDObjet get(String nom, int options) {
		if (nom == null)
			return null;
		String n = nom.trim();
		if (n.length() == 0)
			return null;
		// The whole name is tried first, so a variable registered under a dotted name such as
		// "A.B" wins over member resolution.
		WDObjet o = rechercherRacine(n, options);
		if (o != null)
			return o;
		int point = n.indexOf('.');
		// A name without a dot, or one starting with a dot, has nothing left to resolve.
		if (point <= 0)
			return null;
		o = rechercherRacine(n.substring(0, point), options);
		String reste = n.substring(point + 1);
		while (o != null && reste.length() > 0) {
			point = reste.indexOf('.');
			String membre = point < 0 ? reste : reste.substring(0, point);
			o = rechercherVariableDans(membre, o, options);
			reste = point < 0 ? "" : reste.substring(point + 1);
		}
		return o;
	}

	public static WDObjet get(String nom) {
		return get(nom, 0);
	}

	/** Membre nommé d'un objet ; null si absent. */
	public static WDObjet rechercherVariableDans(String nom, WDObjet conteneur, int options) {
		if (conteneur == null || nom == null)
			return null;
		return conteneur.getElement(nom.trim());
	}
}
