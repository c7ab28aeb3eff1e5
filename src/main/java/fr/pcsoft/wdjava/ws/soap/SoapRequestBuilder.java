/*
 * Prepares a ksoap2 request for one operation part. It picks SOAP 1.1 or 1.2 from the operation
 * and a document or stock serialization envelope from the part's style, falling back to the
 * operation's style. It registers the shared date, byte array and string marshals and sets an
 * empty body object named after the part in the service's target namespace. It also derives the
 * SOAP action and keeps the endpoint.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ws.service.SoapPart;
import fr.pcsoft.wdjava.ws.service.SoapStyle;
import fr.pcsoft.wdjava.ws.marshal.ByteArrayMarshal;
import fr.pcsoft.wdjava.ws.marshal.DateMarshal;
import fr.pcsoft.wdjava.ws.marshal.StringMarshal;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public final class SoapRequestBuilder {
	public static final String[] messages={decodeText(splitText("")),decodeText(splitText("")),decodeText(splitText(""))};
	
	// Decodes an obfuscated string with a rotating XOR key.
	private static String decodeText(char[] text) {
		for(int i=0,len=text.length;len>i;i++) {
			int xor;
			switch (i%5) {
				case 0:xor=51;break;
				case 1:xor=97;break;
				case 2:xor=38;break;
				case 3:xor=80;break;
				default:xor=62;
			}
			text[i]=(char) (xor^text[i]);
		}
		return new String(text).intern();
	}
	
	private static char[] splitText(String text) {
		char[] result = text.toCharArray();
		if(result.length==1) {
			result[0]^=62;
		}
		return result;
	}
	
	private static final DateMarshal dateMarshal = new DateMarshal();
	
	private static final ByteArrayMarshal byteArrayMarshal = new ByteArrayMarshal();
	
	private static final StringMarshal stringMarshal = new StringMarshal();
	
	public String soapAction = null;
	
	public String endpoint = null;
	
	private String targetNamespace;
	
	public String soapNamespace;
	
	public SoapSerializationEnvelope envelope;

	public SoapRequestBuilder(SoapPart pi_poPart, String pi_sOperationName,String pi_sEndPoint) {
		
		// Raises an error unless the project reports compatibility with the FROYO API level.
		if(!WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.apiLevel)) {
			WDErreurManager.throwError(Messages.getMessage(messages[0]));
		}
		
		
		int soapVersion;
		targetNamespace = pi_poPart.part.owner.service.namespace;
		soapNamespace = pi_poPart.soapAction;
		// Without an explicit soapAction on the part, the value is built from the target
		// namespace, a connector text chosen by an endsWith test, and the part name.
		if(soapNamespace==null) {
			soapNamespace = targetNamespace+(targetNamespace.endsWith("")?"":"")+pi_poPart.name;
		}
		if (pi_poPart.operation.soapVersion == SoapVersion.VERSION_12) {
			soapVersion = SoapEnvelope.VER12;
		} else {
			soapVersion = SoapEnvelope.VER11;
		}

		// A part's own style overrides the operation's; only DOCUMENT gets DocumentSoapEnvelope,
		// so any other or null style uses the stock ksoap2 envelope.
		if ((pi_poPart.style!=null?pi_poPart.style:pi_poPart.operation.style) == SoapStyle.DOCUMENT) {
			envelope = new DocumentSoapEnvelope(this, soapVersion);
		} else {
			envelope = new SoapSerializationEnvelope(soapVersion);
		}
		// The marshals are static and shared by every builder; each register call attaches them to
		// this envelope.
		dateMarshal.register(envelope);
		byteArrayMarshal.register(envelope);
		stringMarshal.register(envelope);
		
		
		SoapObject body = new SoapObject(targetNamespace, pi_poPart.name);
		envelope.bodyOut = body;
		
		// indexOf > 0 needs the marker text after the first character; a match at position 0
		// leaves dotNet unset.
		if (pi_sEndPoint.indexOf(messages[1]) > 0) {
			envelope.dotNet = true;
		}
		envelope.implicitTypes=true;
		


		// The operation name, when given, becomes the SOAP action; otherwise the derived
		// soapNamespace does.
		this.soapAction = pi_sOperationName!=null?pi_sOperationName:soapNamespace;
		this.endpoint = pi_sEndPoint;
		
	}
	
	/**
	 * The cast holds as long as envelope.bodyOut has not been replaced with another type since
	 * construction.
	 */
	public final SoapObject getBody() {
		return (SoapObject)envelope.bodyOut;
	}
}
