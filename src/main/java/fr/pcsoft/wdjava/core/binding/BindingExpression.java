/*
 * Contract for one binding, identified by its path, that copies values in either direction between
 * a reference object and its bound targets while it is active.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.types.WDChaine;

public interface BindingExpression {
	/**
	 * A single placeholder string, built once when the interface initializes and shared by every
	 * implementation.
	 */
	public static final WDChaine UNRESOLVED = Allocator.newChaine("###");

	boolean isActive();

	/**
	 * Active ou désactive ce binding
	 */
	void setActive(boolean bActive);

	/**
	 * Vérifie si le chemin spécifié correspond au chemin de ce binding ou à un de ses préfixes<br>
	 * <br>
	 * 
	 * @param chemin
	 *            le chemin à tester
	 * @return true si le chemin correspond
	 */
	boolean matches(String chemin);

	/**
	 * renvoi le chemin d'accées décrit pour ce binding
	 * 
	 * @return
	 */
	String getPath();

	/**
	 * Copies the value of each bound target into the property of the object passed in<br>
	 * <br>
	 */
	void pullValues(WDObjet objetReference);

	/**
	 * Copies the property of the object passed in into each bound target<br>
	 * <br>
	 * 
	 * @param objetReference
	 *            l'objet source
	 */
	void pushValues(WDObjet objetReference);

	/**
	 * Releases the path and the parsed chains of this binding
	 */
	void reset();

}
