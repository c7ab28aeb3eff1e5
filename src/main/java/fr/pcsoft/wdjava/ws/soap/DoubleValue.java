package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Classe permettant de représenter une valeur simple de type réelle
 */
public final class DoubleValue extends ScalarValue {
	/**
	 * La valeur réelle stockée dans la valeur SOAP
	 */
	private double number = 0;
		
	/**
	 * Permet de charger les données à partir de l'objet contenu de valeur à encoder
	 * @param oValue WDObjet: l'objet WD qui représente la valeur à encoder
	 */
	@Override
	public final void loadObjet(WDObjet oValue) {
		// On charge la valeur
		super.loadObjet(oValue);
		
		number = oValue.getDouble();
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
		
		if(oEntry instanceof Number) {
			number = ((Number)oEntry).doubleValue();
		}
		// On récupère la valeur
		number =  oEntry instanceof org.ksoap2clone.serialization.SoapObject && ((org.ksoap2clone.serialization.SoapObject)oEntry).getPropertyCount()==0 || oEntry==null ? 0 : ConversionUtils.parseDouble(oEntry.toString());

		return bRet;
	}
		
	/**
	 * Fonction qui retourne l'objet WDObjet représentant la valeur courante
	 * @return WDObjet le réel contenu
	 */
	@Override
	public final WDObjet toWDObjet() {
		return new WDReel(number);
	}
	
	@Override
	public final Class getType() {
		return Double.class;
	}
	
	@Override
	public final void release() {
	}
	
	@Override
	public final void reset() {
		number = 0;
	}
	
	@Override
	public final Object getValue() {
		return Double.valueOf(number);
	}
	
	@Override
	public final String toString() {
		return String.valueOf(number);
	}
}
