/*
 * Exposes the WL functions for repeated zones: each one checks that the field is a WDZoneRepetee
 * and then hands the work to it.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

// Fonctions WL des zones répétées
public final class WDAPIZoneRepetee {
	private WDAPIZoneRepetee() {
	}

	/**
	 * checkType yields null when the object is not a repeated zone; the error message names the
	 * field's type, or nothing for a null field.
	 */
	private static WDZoneRepetee getZR(WDObjet champ) {
		WDZoneRepetee zr = champ == null ? null : champ.checkType(WDZoneRepetee.class);
		if (zr == null) {
			WDErreurManager.raiseError("Le champ " + (champ == null ? "" : champ.getNomType()) + " n'est pas une zone répétée.");
		}
		return zr;
	}

	// ZoneRépétéeAjouteLigne : valeurs des attributs dans leur ordre ; renvoie l'indice de la ligne ajoutée
	public static WDObjet zoneRepeteeAjouteLigne(WDObjet champ, WDObjet[] valeurs) {
		return new WDEntier(getZR(champ).ajouterLigne(valeurs));
	}

	public static void zoneRepeteeSupprimeTout(WDObjet champ) {
		getZR(champ).supprimerTout();
	}
}
