/*
 * Reads and writes named text settings through the store that PersistenceManager returns.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.persistence.PersistenceManager;

// Paramètres persistants de l'application (persistence/ : préférences partagées de l'application)
public final class WDAPIPersist {
	private WDAPIPersist() {
	}

	/** Valeur enregistrée du paramètre, la valeur par défaut s'il n'a jamais été enregistré. */
	public static WDObjet chargeParametre(String nom, String valeurDefaut) {
		String valeur = PersistenceManager.getStore().load(nom);
		return new WDChaine(valeur != null ? valeur : valeurDefaut);
	}

	/**
	 * A null value is saved as empty text, so it later loads as "" rather than as the caller's
	 * default.
	 */
	public static void sauveParametre(String nom, String valeur) {
		PersistenceManager.getStore().save(nom, valeur != null ? valeur : "");
	}
}
