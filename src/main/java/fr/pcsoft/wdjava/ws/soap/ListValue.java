package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Classe permettant de représenter une valeur de type liste de la requête / réponse SOAP
 */
public abstract class ListValue extends ComplexValue implements Cloneable,KvmSerializable {
	
	private final static String warningMessage;
	
	static {
		// Décodage du message (clé XOR sur 5 caractères)
		char[] chars = "".toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x30;
		}
		int nLength = chars.length;
		for(int nIndex = 0; nIndex < nLength; nIndex++) {
			int nKey;
			switch(nIndex % 5) {
			case 0:
				nKey = 94;
				break;
			case 1:
				nKey = 32;
				break;
			case 2:
				nKey = 74;
				break;
			case 3:
				nKey = 55;
				break;
			default:
				nKey = 48;
				break;
			}
			chars[nIndex] = (char)(nKey ^ chars[nIndex]);
		}
		warningMessage = new String(chars).intern();
	}

	/**
	 * Constructeur de la valeur de type liste
	 */
	public ListValue() {
		super(0);
	}
	
	/**
	 * Crée une nouvelle valeur du type contenu dans la liste
	 * 
	 */
	public abstract SoapValue createItem();
	
	/**
	 * La version de parse pour le traitement SOAP des types de type liste
	 * 
	 * @param soapValueModel anything
	 */
	@Override
	public final boolean parse(Object soapValueModel) {
		boolean bRet = false;

		// On vide la liste des valeurs contenu dans la liste
		if(items != null) {
			Iterator<SoapValue> i = items.iterator();
			while(i.hasNext()) {
				// On récupère l'item courant
				SoapValue oValue = i.next();
				// On libère le contenu courant
				oValue.release();
			}			
			items.clear();
			items = null;
		}

		// Si c'est une valeur complexe
		if(soapValueModel instanceof ComplexValue) {
			// Parse pour une valeur complexe
			bRet = super.parse(soapValueModel);
		}  else if(soapValueModel instanceof KvmSerializable ){

			// On parse l'élément sérialisé pour construire la valeur à retourner
			KvmSerializable soapComplexValue = (KvmSerializable)soapValueModel;
			
			int nNbItemsValue = soapComplexValue.getPropertyCount();
			if(nNbItemsValue==1 && soapComplexValue.getProperty(0) instanceof Vector<?>) {
				// On parse l'item
				return parse(soapComplexValue.getProperty(0));
			} else {
				// la valeur complexe est initialement null 
				if(items == null) {
					items = new ArrayList<SoapValue>();
				}
				
				// On ajoute un item fils au modèle à partir de la valeur renvoyé par KSOAP2
				SoapValue newItem =createItem();
				if(!newItem.parse(soapValueModel)){
					int nIndex = 0;
					for(;nIndex<nNbItemsValue; nIndex++) {
						newItem = createItem();
						if(newItem.parse(soapComplexValue.getProperty(nIndex))) {
							items.add(newItem);
						}
					}
				} else {
					items.add(newItem);
				}
				
				bRet = true;
			}
		} else {
			if(soapValueModel instanceof java.util.Vector) {
				if(items == null) {
					// On crée le conteneur des items de la valeur complexe
					items = new ArrayList<SoapValue>();
				}
				// On parcourt tous les item à ajouter à la liste
				Vector<?> oEntries = (Vector<?>)soapValueModel;
				Iterator<?> i = oEntries.iterator();
				Object oEntry = null;
				SoapValue oValue = null;
				while( i.hasNext() ) {
					// On récupère l'item courant
					oEntry = i.next();
					// On crée un nouvel item du type correspondant
					oValue = createItem();
					// On parse la valeur
					if(oValue.parse(oEntry)) {
						// On ajoute l'item à la liste
						items.add(oValue);
					}
				}
				bRet = true;
			} else {
				DebugLog.report(warningMessage);
				bRet = false;
			}
		}
		return bRet;
	}
	
	@Override
	public final Class getType() {
		return PropertyInfo.OBJECT_CLASS;
	}
}
