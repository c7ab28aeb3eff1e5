/*
 * Stands for a procedure by name only; the first getParameterCount or execute creates the
 * WDCallback, and every later call reuses it.
 */
package fr.pcsoft.wdjava.core;

// Procédure WL désignée par son nom ("COL_X.Proc", "WIN_X.Proc" ou "Proc"), résolue au premier appel
public class CallbackReference implements Callback {
	private final String nom;
	private WDCallback resolue = null;

	public CallbackReference(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	/**
	 * Synchronized so that concurrent first calls build a single WDCallback.
	 */
	private synchronized WDCallback resoudre() {
		if (resolue == null) {
			resolue = WDCallback.create(this);
		}
		return resolue;
	}

	@Override
	public int getParameterCount() {
		return resoudre().getParameterCount();
	}

	@Override
	public WDObjet execute(WDObjet... parametres) {
		return resoudre().execute(parametres);
	}

	@Override
	public String toString() {
		return nom;
	}
}
