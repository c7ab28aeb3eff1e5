package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.schema.TypeCode;

/**
 * Classe permettant de représenter une valeur scalaire (élément unique) de la requête / réponse SOAP
 */
public abstract class ScalarValue extends AbstractSoapValue implements Cloneable {
	/**
	 * Indique si la valeur est valide
	 */
	private boolean valid = true;
	
	protected ScalarValue() {		
	}
	
	@Override
	public void loadObjet(WDObjet oObj) {
		// Par défaut, on ne charge rien si la valeur est scalaire
		valid = false;
	}
	
	@Override
	public boolean parse(Object oObj) {
		// Par défaut, on indique que la valeur n'est plus valide
		valid = false;
		
		return true;
	}
	
	/**
	 * Retourne si la valeur courante est en lecture seule
	 */
	@Override
	public final boolean isReadOnly() {
		return valid;
	}
	
	/**
	 * Permet de cloner la valeur scalaire
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// On clone l'objet
		return super.clone();
	}
	
	/**
	 * Retourne si la valeur courante a été touché (pour le cas des valeurs scalaires: toujours faux)
	 */
	@Override
	public final boolean isSet() {
		return false;
	}
	
	/**
	 * Permet de créer la valeur scalaire pour le type de données donné
	 * 
	 * @param oType TypeCode: le type servant à définir la valeur à créer
	 * @return ScalarValue: la valeur SOAP créée
	 */
	public final static ScalarValue create( TypeCode oType ) {
		ScalarValue oRet = null;
		switch(oType) {
		case STRING:
			oRet = new StringValue();
			break;
		case DOUBLE:
		case DECIMAL:
			oRet = new DoubleValue();
			break;
		case DATE_TIME:
			oRet = new DateTimeValue();
			break;
		case DATE:
			oRet = new DateValue();
			break;
		case TIME:
			oRet = new TimeValue();
			break;
		case LONG:
			oRet = new LongValue();
			break;
		case BOOLEAN:
			oRet = new BooleanValue();
			break;
		case BASE_64:
		case BASE_64_2:
			oRet = new BinaryValue();
			break;
		case INTEGER:
			oRet = new IntegerValue();
			break;
		default:
			oRet = new DurationValue();
			break;
		}
		return oRet;

	}

	@Override
	public final boolean isArray() {
		return true;
	}
	
	@Override
	public final String getXmlName() {
		return "";
	}
}
