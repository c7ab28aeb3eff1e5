package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.util.Date;

/**
 * Classe permettant de représenter une valeur simple de type heure 
 */
public class TimeValue extends ObjectValue {

	/**
	 * Permet de charger les données à partir de l'objet contenu de valeur non encodée
	 * @param oValue WDObjet: l'objet WD qui représente la valeur à charger
	 */
	@Override
	public final void loadObjet(WDObjet oValue) {
		// Appel du loadObjet de la classe parent
		super.loadObjet(oValue);

		// On charger la date
		WDHeure oHeure = oValue.<WDHeure>checkType(WDHeure.class);
		if(oHeure == null) {
			value2 = ConversionUtils.toWDHeure(oValue);
		} else {
			value2 = oHeure.getClone();
		}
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
		
		// On parse la date
		if(oEntry instanceof Date) {
			// On convertit la date
			value2 = new WDHeure(ConversionUtils.formatHeure((Date)oEntry));
		} else if(oEntry instanceof org.ksoap2clone.serialization.SoapObject && ((org.ksoap2clone.serialization.SoapObject)oEntry).getPropertyCount()==0) {
			value2 = new WDHeure();
		} else {
			WDHeure oTime = new WDHeure();
			value2 = ConversionUtils.parseHeure(oEntry!=null ? oEntry.toString() : "", oTime);
		}
		return bRet;
	}	
	
	/**
	 * Fonction qui retourne L'objet qui va être transmis au serveur pour représenter la valeur courante
	 * 
	 * @return Object la représentation de la valeur de la propriété
	 */
	@Override
	public final Object getValue() {
		
		return value2!=null ? ConversionUtils.toSoapHeure((WDHeure)value2) : "";
	}				
}
