package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Classe permettant de représenter une valeur simple de type objet 
 */
public abstract class ObjectValue extends ScalarValue {
	/**
	 * La valeur contenu dans la valeur courante
	 */
	protected WDObjet value2 = null;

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
		return value2;
	}

	@Override
	public final void release() {
		if(value2!=null) {
			value2.release();
			value2 = null;
		}
	}
	
	@Override
	public final void reset() {
		// On supprime la valeur
		value2 = null;
	}
	
	/**
	 * retourne la chaine représentant l'objet
	 */
	@Override
	public String toString() {
		return getValue().toString();
	}
}
