/*
 * Calls one operation of a declared SOAP service and turns the reply into a WL value.
 * invoquerMethode resets the error state, then appeler walks a fixed chain: WSDL URL, parsed
 * catalog, port, operation, address, request body, HTTP call and reply. Each missing link is
 * reported through echec, and any thrown failure is caught once at the top, so callers always
 * receive a value and must read the error state.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.service.Catalog;
import fr.pcsoft.wdjava.ws.service.OperationLookup;
import fr.pcsoft.wdjava.ws.service.Parameter;
import fr.pcsoft.wdjava.ws.service.SoapPart;
import fr.pcsoft.wdjava.ws.service.ValueList;
import fr.pcsoft.wdjava.ws.soap.ComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapHttpTransport;
import fr.pcsoft.wdjava.ws.soap.SoapRequestBuilder;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Client d'un service Web déclaré : invoquerMethode appelle une opération du service.
 * Le WSDL (la ressource associée à son URL) est lu par Catalog ; la requête est construite par SoapRequestBuilder et
 * envoyée par SoapHttpTransport ; la réponse est lue selon le message de sortie de l'opération.
 * Une erreur (service non déclaré, WSDL illisible, opération inconnue, échec HTTP ou faute SOAP) ne lève rien :
 * elle passe ErreurDetectee à vrai et son message est rendu par ErreurInfo ; le résultat est alors une chaîne vide.
 */
public final class WDClientWS {
	private final String nomService;
	private final String nomPort;

	WDClientWS(String nomService, String nomPort) {
		this.nomService = nomService;
		this.nomPort = nomPort;
	}

	public WDObjet invoquerMethode(String nomOperation, WDObjet... parametres) {
		// Resetting first ensures that a later ErreurDetectee reflects only this call.
		WDAPIVM.razErreur();
		String urlWSDL = WDWSManager.getURLWSDL(nomService);
		if (urlWSDL == null) {
			WDAPIVM.setErreur("The Web service <" + nomService + "> is not declared.");
			return new WDChaine("");
		}
		try {
			// Null varargs, as from an explicit null, become an empty array.
			return appeler(urlWSDL, nomOperation, parametres != null ? parametres : new WDObjet[0]);
		}
		catch (Exception | LinkageError e) {
			WDAPIVM.setErreur("Call to the method <" + nomOperation + "> of the Web service <" + nomService + "> failed: " + texte(e));
			return new WDChaine("");
		}
	}

	private WDObjet appeler(String urlWSDL, String nomOperation, WDObjet[] parametres) throws Exception {
		Catalog catalog = WDWSManager.getCatalog(nomService, urlWSDL);
		if (catalog == null) {
			// Catalog.parse a signalé l'erreur de lecture du WSDL (ses textes peuvent être vides) : elle est complétée
			String detail = WDObjet.isErreurDetectee() ? WDAPIVM.erreurInfo().getString().trim() : "";
			return echec("Call to the method <" + nomOperation + "> of the Web service <" + nomService + "> failed: the WSDL "
					+ urlWSDL + " is not accepted" + (detail.length() > 0 ? " (" + detail + ")" : "") + ".");
		}
		Parameter port = OperationLookup.findPort(catalog, nomService, nomPort);
		if (port == null) {
			return echec("The WSDL of the Web service <" + nomService + "> has no port <" + nomPort + ">.");
		}
		SoapPart operation = OperationLookup.findOperation(port, nomOperation);
		if (operation == null || operation.part == null) {
			return echec("The Web service <" + nomService + "> has no method <" + nomOperation + ">.");
		}
		// The port address must be present before any request is built.
		if (port.namespace == null || port.namespace.length() == 0) {
			return echec("The WSDL of the Web service <" + nomService + "> gives no address for the port <" + port.name + ">.");
		}

		SoapRequestBuilder requete = new SoapRequestBuilder(operation, operation.soapAction, port.namespace);
		ValueList entree = operation.part.getValues();
		for (int i = 0; i < entree.count(); i++) {
			SoapValue valeur = entree.getType(i).getBase();
			valeur.parseString(entree.names[i]);
			// Parameters match input parts by position: extra arguments are ignored, and a missing
			// or null one leaves the part unloaded.
			if (i < parametres.length && parametres[i] != null) {
				valeur.loadObjet(parametres[i]);
			}
			PropertyInfo info = new PropertyInfo();
			info.name = entree.names[i];
			info.type = valeur.getType();
			// Une valeur jamais chargée (paramètre absent) n'est pas écrite
			info.flags = valeur.isReadOnly() ? PropertyInfo.NON_ECRITE : 0;
			requete.getBody().addProperty(info, valeur.getValue());
		}

		// The reply lands in requete.envelope.bodyIn, which is read below; failures here propagate
		// to the catch in invoquerMethode.
		new SoapHttpTransport(requete.endpoint).call(requete.soapAction, requete.envelope, null);

		ValueList sortie = OperationLookup.getOutputValues(operation.part);
		// An operation with no output parts yields an empty string, with no error.
		if (sortie.count() == 0) {
			return new WDChaine("");
		}
		ComplexValue reponse = new ComplexValue(sortie.count());
		for (int i = 0; i < sortie.count(); i++) {
			SoapValue valeur = sortie.getType(i).getBase();
			valeur.parseString(sortie.names[i]);
			reponse.addItem(valeur);
		}
		// Without a reply body, the typed output values are converted as they were set up.
		if (requete.envelope.bodyIn != null) {
			reponse.parse(requete.envelope.bodyIn);
		}
		return reponse.toWDObjet();
	}

	private static WDObjet echec(String message) {
		WDAPIVM.setErreur(message);
		return new WDChaine("");
	}

	// Message d'une erreur ; pour une classe qui n'a pu être initialisée, la classe et la cause
	static String texte(Throwable t) {
		// For instance, an ExceptionInInitializerError whose cause is IllegalStateException x
		// thrown in a.B.m yields ExceptionInInitializerError (IllegalStateException: x at a.B.m);
		// only one level of cause and its first stack frame are shown.
		StringBuilder sb = new StringBuilder(t.getClass().getSimpleName());
		if (t.getMessage() != null) {
			sb.append(": ").append(t.getMessage());
		}
		Throwable cause = t.getCause();
		if (cause != null && cause != t) {
			sb.append(" (").append(cause.getClass().getSimpleName());
			if (cause.getMessage() != null) {
				sb.append(": ").append(cause.getMessage());
			}
			StackTraceElement[] pile = cause.getStackTrace();
			if (pile.length > 0) {
				sb.append(" at ").append(pile[0].getClassName()).append('.').append(pile[0].getMethodName());
			}
			sb.append(')');
		}
		return sb.toString();
	}
}
