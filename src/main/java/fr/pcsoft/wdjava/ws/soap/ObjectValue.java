package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Classe permettant de représenter une valeur simple de type objet 
 */
public abstract class ObjectValue extends ScalarValue {
	/**
	 * La valeur contenu dans la valeur courante
	 */
	protected WDObjet wdValue = null;

	/**
	 * Permet d'obtenir le type de la valeur du paramètre SOAP
	 */
	@Override
	public final Class getType() {
		return getClass();
	}
	
	/**
	 * Permet d'obtenir l'objet WD représentant la valeur contenue
	 */
	@Override
	public final WDObjet toWDObjet() {
		return wdValue;
	}

	@Override
	public final void release() {
		if(wdValue!=null) {
			wdValue.release();
			wdValue = null;
		}
	}
	
	@Override
	public final void reset() {
		// On supprime la valeur
		wdValue = null;
	}
	
	/**
	 * retourne la chaine représentant l'objet
	 */
	@Override
	public String toString() {
		return getValue().toString();
	}
}
