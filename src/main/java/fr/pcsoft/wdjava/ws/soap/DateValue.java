package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Date;

/**
 * Classe permettant de représenter une valeur simple de type date 
 */
public class DateValue extends ObjectValue {
	/**
	 * Permet de charger les données à partir de l'objet contenu de valeur non encodée
	 * @param newValue WDObjet: l'objet WD qui représente la valeur à charger
	 */
	@Override
	public final void loadObjet(WDObjet newValue) {
		// Appel du loadObjet de la classe parent
		super.loadObjet(newValue);
		// On charger la date
		WDDate oDate = newValue.<WDDate>checkType(WDDate.class);
		if(oDate==null) {
			value2 = ConversionUtils.toWDDate(newValue);
		} else {
			value2 = oDate.getClone();
		}
	}
	
	/**
	 * Permet de charger les données SOAP d'une valeur à partir d'un objet renvoyé par KSOAP2
	 * @param SoapEntry anything
	 */
	@Override
	public final boolean parse(Object SoapEntry) {
		// On renvoit true pour exploiter le message
		boolean bRet = true;
		
		// On appelle la méthode de la classe parent
		super.parse(SoapEntry);
		
		// On parse la date
		if(SoapEntry instanceof Date) {
			// On convertit la date
			value2 = new WDDate(ConversionUtils.formatDate((Date)SoapEntry));
		} else if(SoapEntry instanceof org.ksoap2clone.serialization.SoapObject && ((org.ksoap2clone.serialization.SoapObject)SoapEntry).getPropertyCount()==0) {
			value2 = new WDDate();
		} else {
			WDDate dDate = new WDDate();
			value2 = ConversionUtils.parseDate(SoapEntry!=null ? SoapEntry.toString() : "", dDate);
		}
		return bRet;
	}	
	
	/**
	 * Fonction qui retourne L'objet qui va être transmis au serveur pour représenter la valeur courante
	 * @return Object la représentation de la valeur de la propriété
	 */
	@Override
	public final Object getValue() {
		
		return value2!=null ? ConversionUtils.toSoapDate((WDDate)value2) : "";
	}				
}
