package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Classe permettant de représenter une valeur simple de type booléen 
 */
public final class BooleanValue extends ScalarValue {
	/**
	 * La valeur de type booléenne
	 */
	private boolean flag = false;
		
	/**
	 * Permet de charger les données à partir de l'objet contenu de valeur à encoder
	 * @param oValue WDObjet: l'objet WD qui représente la valeur à encoder
	 */
	@Override
	public final void loadObjet(WDObjet oValue) {
		// On charge la valeur booléenne
		super.loadObjet(oValue);
		
		flag = oValue.getBoolean();
	}
	
	/**
	 * Permet de charger les données SOAP d'une valeur à partir d'un objet renvoyé par KSOAP2
	 * @param oEntry anything
	 */
	@Override
	public final boolean parse(Object oEntry) {
		// On appelle la méthode de la classe parent
		super.parse(oEntry);
		
		if(oEntry instanceof Boolean) {
			flag = ((Boolean)oEntry).booleanValue();
		}
		// On récupère la valeur
		flag =  oEntry instanceof org.ksoap2.serialization.SoapObject && ((org.ksoap2.serialization.SoapObject)oEntry).getPropertyCount()==0 || oEntry==null ? false : ConversionUtils.parseBoolean(oEntry.toString());
		
		// On renvoit true pour exploiter le message
		return true;
	}
	
	/**
	 * Fonction qui retourne l'objet WDObjet représentant la valeur courante
	 * @return WDObjet le booléen contenu
	 */
	@Override
	public final WDObjet toWDObjet() {
		return new WDBooleen(flag);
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
		flag = false;
	}
	
	@Override
	public final Object getValue() {
		return Boolean.valueOf(flag);
	}
	
	@Override
	public final String toString() {
		return String.valueOf(flag);
	}
}
