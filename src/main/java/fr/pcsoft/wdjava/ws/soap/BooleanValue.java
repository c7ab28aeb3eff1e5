package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import org.ksoap2clone.serialization.PropertyInfo;

/**
 * Classe permettant de représenter une valeur simple de type booléen 
 */
public final class BooleanValue extends ScalarValue {
	/**
	 * La valeur de type booléenne
	 */
	private boolean value3 = false;
		
	/**
	 * Permet de charger les données à partir de l'objet contenu de valeur à encoder
	 * @param oValue WDObjet: l'objet WD qui représente la valeur à encoder
	 */
	@Override
	public final void loadObjet(WDObjet oValue) {
		// On charge la valeur booléenne
		super.loadObjet(oValue);
		
		value3 = oValue.getBoolean();
	}
	
	/**
	 * Permet de charger les données SOAP d'une valeur à partir d'un objet renvoyé par KSOAP2
	 * @param oEntry anything
	 */
	@Override
	public final boolean parse(Object oEntry) {
		// On renvoit true pour exploiter le message
		boolean bRet = true;
		
		// On appelle la méthode de la classe parent
		super.parse(oEntry);
		
		if(oEntry instanceof Boolean) {
			value3 = ((Boolean)oEntry).booleanValue();
		}
		// On récupère la valeur
		value3 =  oEntry instanceof org.ksoap2clone.serialization.SoapObject && ((org.ksoap2clone.serialization.SoapObject)oEntry).getPropertyCount()==0 || oEntry==null ? false : ConversionUtils.parseBoolean(oEntry.toString());
		
		return bRet;
	}
	
	/**
	 * Fonction qui retourne l'objet WDObjet représentant la valeur courante
	 * @return WDObjet le booléen contenu
	 */
	@Override
	public final WDObjet toWDObjet() {
		return new WDBooleen(value3);
	}
	
	@Override
	public final Class getType() {
		return PropertyInfo.BOOLEAN_CLASS;
	}
	
	@Override
	public final void release() {
	}
	
	@Override
	public final void reset() {
		value3 = false;
	}
	
	@Override
	public final Object getValue() {
		return Boolean.valueOf(value3);
	}
	
	@Override
	public final String toString() {
		return String.valueOf(value3);
	}
}
