package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.util.Date;

/**
 * Classe permettant de représenter une valeur simple de type date/heure 
 */
public class DateTimeValue extends ObjectValue {

	/**
	 * Permet de charger les données à partir de l'objet contenu de valeur non encodée
	 * @param oObjet WDObjet: l'objet WD qui représente la valeur à charger
	 */
	@Override
	public final void loadObjet(WDObjet oObjet) {
		// Appel du loadObjet de la classe parent
		super.loadObjet(oObjet);

		// On charger la date
		WDDateHeure oDateTime =oObjet.<WDDateHeure>checkType(WDDateHeure.class);
		if(oDateTime==null) {
			value2 = ConversionUtils.toWDDateHeure(oObjet);
		} else {
			value2 = oDateTime.getClone();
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
		if(oEntry==null){
			value2 = null;
		} else if(oEntry instanceof Date) {
			// On convertit la date
			value2 = new WDDateHeure(ConversionUtils.formatDateHeure((Date)oEntry));
		} else if(oEntry instanceof org.ksoap2clone.serialization.SoapObject && ((org.ksoap2clone.serialization.SoapObject)oEntry).getPropertyCount()==0) {
			value2 = new WDDateHeure();
		} else {
			WDDateHeure oDateHeure = new WDDateHeure();
			value2 = ConversionUtils.parseDateHeure(oEntry.toString(), oDateHeure);
		}
		return bRet;
	}	
	
	/**
	 * Fonction qui retourne L'objet qui va être transmis au serveur pour représenter la valeur courante
	 * @return Object la représentation de la valeur de la propriété
	 */
	@Override
	public final Object getValue() {
		
		return value2!=null ? ConversionUtils.toSoapDateHeure((WDDateHeure)value2) : "";
	}				
}
