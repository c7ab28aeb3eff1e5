package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;
import fr.pcsoft.wdjava.ws.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.schema.SchemaType;
import fr.pcsoft.wdjava.ws.schema.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Classe permettant de représenter une valeur (complexe composé de plusieurs éléments) de la requête / réponse SOAP
 */
public class ComplexValue extends AbstractSoapValue implements Cloneable,KvmSerializable {
	private static final String[] messages = { 
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars("")) };
	
	@SuppressWarnings("rawtypes")
	private final static Class ownClass = ComplexValue.class;
	
	/**
	 * Les valeurs contenues dans la valeurs complexe
	 */
	protected ArrayList<SoapValue> items = null;
	/**
	 * L'espace de nommage de la valeur complexe
	 */
	protected String namespace = null;
	
	private int capacity = 0;
	
	/**
	 * La définition du schema correspondant à la valeur soap courante
	 */
	public Sequence schema = null;
	
	/**
	 * Indicateur de modification de la valeur 
	 */
	public boolean modified = false;
		
	
	/**
	 * Constructeur de la valeur complexe
	 * @param nCapacite int: le nombre de valeur indépendantes composants cette valeur
	 */
	public ComplexValue( int nCapacite ) {
		// On crée le conteneur des items de la valeur complexe
		if(nCapacite==0) {
			items = new ArrayList<SoapValue>();
		} else {
			items = new ArrayList<SoapValue>(nCapacite);
		}
		capacity = nCapacite;		
	}
	
	/**
	 * Décode une chaine de la table des messages (clé XOR sur 5 caractères)
	 */
	private static String decode(char[] chars) {
		int nLength = chars.length;
		for(int nIndex = 0; nIndex < nLength; nIndex++) {
			int nKey;
			switch(nIndex % 5) {
			case 0:
				nKey = 63;
				break;
			case 1:
				nKey = 57;
				break;
			case 2:
				nKey = 124;
				break;
			case 3:
				nKey = 66;
				break;
			default:
				nKey = 48;
				break;
			}
			chars[nIndex] = (char)(nKey ^ chars[nIndex]);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Prépare les caractères d'une chaine à décoder
	 */
	private static char[] toChars(String sValue) {
		char[] chars = sValue.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x30;
		}
		return chars;
	}
	
	/**
	 * Destructeur de la valeur complexe
	 * 
	 */
	@Override
	public final void release() {
		// Appel du destructeur de la classe parente
		super.release();
		
		if(items!=null) {
			// On détruit le contenu du conteneur
			for( SoapValue item : items ) {
				// On libère la valeur
				item.release();
			}
			// On vide le conteneur
			items.clear();
			items = null;
		}
		
		// On devalide les valeurs
		schema = null;
	}
	
	/**
	 * Réinitialise la valeur complexe
	 * 
	 */
	@Override
	public final void reset() {
		if(items!=null) {
			// On parcourt le conteneur
			int nIndex = 0;
			Iterator<SoapValue> iterator = items.iterator();
			SoapValue oItem = null;
			while(iterator.hasNext()) {
				oItem = iterator.next();
				if(nIndex<capacity){
					oItem.reset();
				} else {
					iterator.remove();
				}
				// On incrémente l'index
				nIndex++;
			}
		}
	}

	/**
	 * Permet de charger à partir d'un objet WDObjet
	 * @param oObj WDObjet: l'objet WDObjet contenant les données à charger
	 */
	@Override
	public final void loadObjet(WDObjet oObj) {
		// On charge la valeur
		int nIndex = 0;
		SoapValue item = null;

		// On devalide l'indicateur de modification
		modified = false;
		
		// Si on récupère une collection et qu'on a une unique valeur enfant
		IndexedCollection oCollection = oObj.<IndexedCollection>checkType(IndexedCollection.class);
		if(oCollection!=null) {
			if(getPropertyCount()==1 && oCollection.getCount() > 0) {
				// On charge le contenu de la collection dans cette valeur et, à chaque accès suivant, dans une nouvelle valeur
				item = getItem(0);
				item.loadObjet( oCollection.getElementAt(0) );
				if(item!=null && item.isArray()) {
					for(nIndex=1; nIndex< oCollection.getCount(); nIndex++) {
						item = item.copy();
						item.loadObjet(  oCollection.getElementAt(nIndex) );
						addItem(item);
					}
				}
			}
		} else {
			if(getPropertyCount()==1 && getItem(0).isArray()) {
				item = getItem(0);
				if(item!=null && item.isArray()) {
					// On passe directement l'objet afin que le type array puisse le traiter de manière spécifique
					item.loadObjet( oObj );
				}
			} else {				
				for(nIndex=0; nIndex<getPropertyCount(); nIndex++) {
					// On récupère la valeur à charger
					item = getItem(nIndex);
					if(item!=null) {
						WDObjet oObjToLoad = oObj.getElement(item.getTypeName());
						if(oObjToLoad!=null) {
							item.loadObjet( oObjToLoad );
						}
					}
				}
			}
		}
	}
	
	/**
	 * Permet d'obtenir un objet KvmSerializable qui représente la valeur courante 
	 * 
	 * @return Object: l'objet KvmSerializable contenant les données de la valeur courante
	 */
	@Override
	public final Object getValue() {
		// On retourne this car cette valeur est déjà sous forme d'objet KvmSerializable
		return this;
	}
	
	/**
	 * Permet d'obtenir le type du paramètre SOAP nécessaire pour cette valeur
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Class getType() {
		return ownClass;
	}

	/**
	 * Fonction qui retourne l'objet WDObjet qui représente la valeur courante 
	 * 
	 * @return WDObjet: l'objet WDObjet contenant les données de la valeur courante
	 */
	@Override
	public final WDObjet toWDObjet() {
		WDObjet oRet = null;

		// Si la valeur ne contient qu'une propriété. Cela signifie que la valeur vaut cette propriété.
		if(items.size() == 1) {
			oRet = items.get(0).toWDObjet();
		} else {
			oRet = new WDChaine();
		}
		return oRet;
	}
	
	/**
	 * Permet d'obtenir le nom XML de la valeur courante
	 * 
	 * @return String: le nom XML
	 */
	@Override
	public final String getXmlName() {
		return namespace;
	}
	
	/**
	 * Permet de définir l'espace de nommage de la valeur complexe
	 * 
	 * @param sNamespace String: l'espace de nommage à affecter à la valeur courante
	 */
	public final void setNamespace(String sNamespace) {
		namespace = sNamespace;
	}

	/**
	 * Permet de charger les données SOAP d'une valeur à partir d'un objet sérialisé à la manière SOAP
	 * @param soapValueModel Object: l'objet sérialisé à charger
	 */
	@Override
	public boolean parse(Object soapValueModel) {
		// On renvoit true pour exploiter le message
		boolean bRet = true;
				
		// On devalide l'indicateur de modification
		modified = false;
		
		// Si c'est une valeur complexe
		if(soapValueModel instanceof ComplexValue) {
			// On partage la collection de la valeur source
			items = ((ComplexValue)soapValueModel).items;
		}  else if(soapValueModel instanceof KvmSerializable ){
			// On parse l'élément sérialisé pour construire la valeur à retourner
			KvmSerializable soapComplexValue = (KvmSerializable)soapValueModel;
			
			int nNbItemsValue = soapComplexValue.getPropertyCount();
			PropertyInfo pi = new PropertyInfo();
			
			SoapValue subValue = null;
			
			// Le tableau des éléments déjà renseignés
			boolean[] aRemlanlingElements = new boolean[items.size()];
			bRet = false;
			int nItemIndex = 0;
			// On parcourt les propriété du modèle de la valeur à parser
			for(int nModelItem = 0; nModelItem<nNbItemsValue; nModelItem++) {
				// On réinitialise la valeur à retourner
				subValue = null;
				
				// D'abord, on cherche une valeur qui s'appel comme l'item du modèle courant
				soapComplexValue.getPropertyInfo(nModelItem, pi);
				
				// On recherche l'index de l'item correspondant
				String sPropertyName = pi.name;
				nItemIndex = indexOfName(sPropertyName, 0 , false );
				if( nItemIndex >= 0 ) {
					int nNextItemIndex = nItemIndex;
					
					// On vérifie que l'élément qui porte le nom n'est pas déjà renseigné
					while(nNextItemIndex>=0 && (nNextItemIndex >= aRemlanlingElements.length || aRemlanlingElements[nNextItemIndex] == true)) {
						// On recherche le nom suivant
						nNextItemIndex = indexOfName(sPropertyName, ++nNextItemIndex, false );
					}
					
					if(nNextItemIndex >= 0) {
						subValue = getItem(nNextItemIndex);
						// On marque l'item comme déjà renseigné
						if(nNextItemIndex < aRemlanlingElements.length) {
							aRemlanlingElements[nNextItemIndex] = true;
						}
					} else {
						// On duplique l'item du schéma
						subValue = getItem(nItemIndex).copy();
						// On réinitialise l'item car ce sera le premier de son nom
						subValue.reset();
						// On ajoute l'item à la valeur courante
						addItem(subValue);
					}
				}
				
				if(subValue!=null) {
					// On parse la sous valeur
					if(subValue.parse(soapComplexValue.getProperty(nModelItem))) {
						bRet = true;
					}
				} else if(nNbItemsValue==1){
					// Si l'élément n'a qu'un item, on parse directement sa valeur
					return parse(soapComplexValue.getProperty(0));
				} else if(schema!=null) {
					// La valeur n'a pas été trouvée, on rajoute un item construit à partir du schéma
					SchemaElement oElement = schema.findChild(sPropertyName);
					if(oElement!=null) {
						SchemaType oType = oElement.resolveType();
						if(oType!=null && !oType.isSimple()) {							
							SoapValue newSoapValue = oType.getBase();
							
							// On renseigne le nom de la valeur
							newSoapValue.parseString(oElement.getName());
							newSoapValue.parse(soapComplexValue.getProperty(nModelItem));
							addItem(newSoapValue);
							bRet = true;
						}
					}
				}
			}
		} else {
			if(soapValueModel instanceof java.util.Vector) {
				Vector<?> oVector = (Vector<?>)soapValueModel;
				if(!oVector.isEmpty()) {
					bRet = parse(oVector.get(0));
				} else {
					bRet = false;
				}
			} else {
				DebugLog.report(messages[2]);
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * Permet d'obtenir la valeur contenu à l'index spécifié
	 * @param nIndex int: l'indice de la valeur contenu référencé
	 * @return SoapValue: la valeur contenu correspondant à l'indice donné ou <code>null</code> si nIndex est invalide
	 */
	public final SoapValue getItem(int nIndex) {
		SoapValue oRet = null;
		
		if(items != null && nIndex>=0 && nIndex < items.size()) {
			oRet = items.get(nIndex);
		} else {
			DebugLog.report(messages[0]);
		}
		return oRet;
	}
	
	/**
	 * Retourne les propriétés de l'objet soap en fonction d'un objet KvmSerializable
	 * @return Object: le résultat de la sérialisation de la valeur à la manière SOAP 
	 */
	@Override
	public final Object getProperty(int nIndex) {		
		return items != null ? items.get(nIndex).getValue() : null;
	}
	
	/**
	 * Retourne le nombre de propriétés de l'objet soap en fonction d'un objet KvmSerializable
	 * @return int: le nombre de propriété de l'objet à la manière SOAP
	 */
	@Override
	public final int getPropertyCount() {
		// On renvoit le nombre de propriété de la valeur complexe
		return items != null ? items.size() : 0 ;
	}
	
	/**
	 * Retourne les informations sur la propriété d'indice ci-dessous d'un objet KvmSerializable
	 * qui représente l'élément courant
	 * 
	 * @param nIndex int: l'indice de la propriété souhaitée
	 * @param propInfo PropertyInfo: l'objet contenant les informations sur la propriété à la manière SOAP
	 */
	@Override
	public final void getPropertyInfo(int nIndex,PropertyInfo propInfo) {
		// On vérifie que l'index est "correct"
		if(items != null && nIndex >= 0 && nIndex < items.size()) {
			SoapValue child = items.get(nIndex);
			propInfo.name = child.getTypeName();
			propInfo.type = child.getType();
			if(namespace != null) {
				propInfo.namespace = namespace;
			}
			if(child.isReadOnly()) {
				propInfo.flags |= PropertyInfo.NON_ECRITE;
			} else {
				propInfo.flags &= ~PropertyInfo.NON_ECRITE;
			}
		}
	}
	
	/**
	 * Retourne l'indice de la valeur paramètre géré par la valeur SOAP courante de nom donné
	 * 
	 * @param sName String: le nom de la valeure recherchée
	 * @param nFromIndex int: l'indice à partir duquel effectuer la recherche
	 * @return int: l'indice de la valeur correspondante (-1 si inexistante)
	 */
	public final int indexOfName(String sName, int nFromIndex, boolean bSkipWithValue ) {
		int nRet = -1;
		
		int nIndex = nFromIndex;
		int nNbItems = items.size();
		SoapValue child = null;
		// On parse tous les éléments de la liste à la recherche du nom
		for(;nIndex<nNbItems;nIndex++) {
			child = items.get(nIndex);
			if(child.getTypeName().equals(sName)) {
				if(!bSkipWithValue || !child.isSet()) {
					nRet = nIndex;
					break;
				}
			}
		}
		
		return nRet;
	}
	
	/**
	 * Retourne le nombre de paramètre non null géré par la valeur SOAP courante 
	 * 
	 * @param sName String: le nom de la valeur
	 */
	public final int countNamed(String sName) {
		int nRet = 0;

		int nIndex = indexOfName(sName, 0, true);
		while(nIndex>=0) {
			nRet ++;
			nIndex = indexOfName(sName, nIndex+1, true );
		}
		return nRet;
	}
	
	/**
	 * Retourne si la valeur courante est en lecture seule
	 */
	@Override
	public final boolean isReadOnly() {
		// La valeur est en lecture seule si ses items sont tous en lecture seule
		boolean bRet = false;
		
		if(items != null && !items.isEmpty()) {
			bRet = true;
			int nNb = items.size();
			for (int i=0;i<nNb; i++ ) {
				if(!items.get(i).isReadOnly()) {
					bRet = false;
					break;
				}
			}
		}
		return bRet;
	}

	/**
	 * Retourne si la valeur courante a été modifié
	 */
	@Override
	public final boolean isSet() {
		return modified;
	}
	
	/**
	 * Une valeur complexe n'est pas un tableau
	 */
	@Override
	public final boolean isArray() {
		return false;
	}

	/**
	 * Permet de rajouter une valeur à la suite des valeurs complexes contenus par cette valeur.
	 * @param newItem SoapValue: la valeur à rajouter à la valeur courante
	 */
	public final void addItem(SoapValue newItem) {
		// On fixe l'indicateur de modification
		modified = false;
		
		// On ajoute un item à la fin de la liste
		DebugLog.check(!newItem.getTypeName().equals(""),messages[1]);
		items.add(newItem);
	}
	
	/**
	 * Permet d'insérer une valeur parmi les valeurs complexes contenus par cette valeur.
	 * @param newItem SoapValue: la valeur à rajouter à la valeur courante
	 * @param nRank int: la position ou ajouter la valeur dans la liste
	 */
	public final void insertItem(SoapValue newItem,int nRank) {
		// On fixe l'indicateur de modification
		modified = false;
		
		// On vérifie que la valeur porte un nom
		DebugLog.check(!newItem.getTypeName().equals(""),messages[1]);
		
		// On détermine le rang auquel ajouter la valeur (le rang doit être compris entre 0 et le nombre de valeurs)
		int nNb = items.size();
		nRank = Math.max(0, Math.min(nRank, nNb));
		
		items.add(nRank, newItem);
	}
	
	@Override
	public final void setProperty(int nIndex,Object value) {
		if(items != null && nIndex >= 0 && nIndex < items.size()) {
			// On remplace simplement la valeur de la propriété
			items.set(nIndex,(SoapValue)value);
		}
	}
	
	/**
	 * Permet de rechercher la première valeur complexe dont le type correspond au nom donné
	 * @param sName String: le nom du type à rechercher
	 */
	public final SoapValue findItem(String sName) {
		SoapValue oResult = null;

		// On recherche la propriété courante
		ComplexValue oParent = this;
		while(oResult==null) {
			// Si on trouve le type souhaité, on abandonne
			int nIndex = oParent.indexOfName(sName, 0, false );
			if(nIndex >= 0) {
				oResult = oParent.getItem(nIndex);
				break;
			} else if(oParent.items.isEmpty()) {
				break;
			} else {
				// Si le premier élément contenu dans la valeur est une valeur complexe, alors on parse son contenu à la recherche d'un type.
				SoapValue oCarrierValue = oParent.items.get(0);
				if(oCarrierValue instanceof ComplexValue) {
					oParent = (ComplexValue)oCarrierValue;
				} else {
					break;
				}
			}
		}

		return oResult;
	}
			
	/**
	 * Permet d'initialiser la première propriété de la valeur 
	 * @param oValue SoapValue: la valeur à utiliser initialiser la première propriété de la valeur courante
	 */
	public final void replaceFirst(SoapValue oValue) {
		if(items != null && items.size()>0) {
			// Si la valeur ne contient pas de nom, on prend celui de son parent pour remplacer
			if(oValue.getTypeName().equals("")) {
				oValue.parseString( items.get(0).getTypeName());
			}
			// On remplace la première propriété
			items.set(0, oValue);
			
		} else {
			DebugLog.report(messages[0]);
		}
	}
	
	/**
	 * Permet de cloner la valeur complexe
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// On clone l'objet
		ComplexValue clone = (ComplexValue)super.clone();

		// On clone le contenu
		if( items!=null ) {
			clone.items = (ArrayList<SoapValue>)items.clone();
			// on clone les items de la valeur
			int nIndex = 0;
			int nNb = items.size();
			for( ; nIndex<nNb; nIndex++) {
				// On clone la valeur
				clone.items.set(nIndex,items.get(nIndex).copy());
			}
		}
		
		return clone;
	}
}
