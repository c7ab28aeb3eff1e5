/*
 * Single shared marker for variables not yet allocated; any read through getValeur raises an
 * error.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

// Valeur d'une variable déclarée mais pas encore allouée : tout accès à sa valeur est une erreur
public final class WDVarNonAllouee extends WDObjet {
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee() {
	}

	@Override
	public WDObjet getValeur() {
		WDErreurManager.raiseError("Variable non allouée");
		// Returns the marker itself, not null, should raiseError return.
		return this;
	}

	@Override
	public String getNomType() {
		return "WDVarNonAllouee";
	}
}
