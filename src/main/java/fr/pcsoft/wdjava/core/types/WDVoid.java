/*
 * Stands for the lack of a value and converts to "", 0 or false. A shared instance is kept in ref.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

// Absence de valeur (retour d'une procédure qui ne renvoie rien) : chaîne vide, 0, Faux
public class WDVoid extends WDObjet {
	public static final WDVoid ref = new WDVoid();

	public WDVoid() {
	}

	@Override
	public String getString() {
		return "";
	}

	@Override
	public long getLong() {
		return 0;
	}

	@Override
	public double getDouble() {
		return 0;
	}

	@Override
	public boolean getBoolean() {
		return false;
	}
}
