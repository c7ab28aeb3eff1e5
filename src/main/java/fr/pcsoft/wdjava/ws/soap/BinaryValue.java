package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.ws.marshal.ByteArrayMarshal;

/**
 * Classe permettant de représenter une valeur simple de type binaire
 */
public final class BinaryValue extends ScalarValue {
	/**
	 * Les données binaires représentées dans la valeur
	 */
	private byte[] bytes = null;
		
	/**
	 * Permet de charger les données à partir de l'objet contenu de valeur à encoder
	 * @param oValue WDObjet: l'objet WD qui représente la valeur à encoder
	 */
	@Override
	public final void loadObjet(WDObjet oValue) {
		// Appel du loadObjet de la classe parent
		super.loadObjet(oValue);
		
		// On charge l'élément
		bytes = oValue.getDonneeBinaire();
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
		
		if(oEntry instanceof byte[]) {
			// La valeur est directement celle qu'on souhaite
			bytes = (byte[])oEntry;
		} else {		
			if(oEntry!=null) {
				// On va décoder la valeur binaire associée à l'élément du modèle
				String sBinary = oEntry.toString();

				// On récupère les données binaires
				byte[] byteVal = ConversionUtils.toBytes(sBinary);
				bytes = StringUtils.decode(byteVal);
			} else {
				bytes = new byte[0];
			}
		}
		return bRet;
	}
	
	
	/**
	 * Fonction qui retourne l'objet WDObjet représentant la valeur courante
	 * @return WDObjet le buffer contenant les données binaires
	 */
	@Override
	public final WDObjet toWDObjet() {
		return new WDBuffer(bytes);
	}
	
	@Override
	public final Class getType() {
		return ByteArrayMarshal.byteArrayClass;
	}
	
	@Override
	public final void release() {
		bytes = null;
	}
	
	@Override
	public final void reset() {
		bytes = null;
	}
	
	@Override
	public final Object getValue() {
		return bytes;
	}
	
	@Override
	public final String toString() {
		// par défaut
		return "";
	}
}
