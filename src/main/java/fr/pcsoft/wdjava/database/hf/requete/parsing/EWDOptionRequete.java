/*
 * Keys for the per-element option map of a query element.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

/** Options d'un élément de requête : sens du tri (TRI, "0" croissant), position de la rubrique dans le SELECT (INDEX_RUB). */
public enum EWDOptionRequete {
	TRI,
	INDEX_RUB
}
