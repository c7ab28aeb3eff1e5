package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.schema.DataType;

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
	 * @param oType DataType: le type servant à définir la valeur à créer
	 * @return ScalarValue: la valeur SOAP créée
	 */
	public final static ScalarValue create( DataType oType ) {
		ScalarValue oRet = null;
		switch(oType) {
		case DTSTRING:
			oRet = new StringValue();
			break;
		case DTSNUM:
		case DTNUMBER:
			oRet = new DoubleValue();
			break;
		case DTDATETIME:
			oRet = new DateTimeValue();
			break;
		case DTDATE:
			oRet = new DateValue();
			break;
		case DTTIME:
			oRet = new TimeValue();
			break;
		case DTINT64:
			oRet = new LongValue();
			break;
		case DTBOOL:
			oRet = new BooleanValue();
			break;
		case DTBASE64:
		case DTBINARY:
			oRet = new BinaryValue();
			break;
		case DTINT:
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
