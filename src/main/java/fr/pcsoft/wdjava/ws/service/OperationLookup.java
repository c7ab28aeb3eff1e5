/*
 * Finds what a web service client needs in a parsed Catalog: findPort chooses a bound port,
 * findOperation chooses an operation of that port's binding, and getOutputValues lists the output
 * parts. findPort only ever returns ports that have a binding, so findOperation can read
 * port.binding without checking it.
 */
package fr.pcsoft.wdjava.ws.service;

import java.util.ArrayList;

/** Recherches du client d'un service dans un Catalog : port, opération de la liaison du port, valeurs de la réponse. */
public final class OperationLookup {
	private OperationLookup() {
	}

	/**
	 * Le port (point d'accès + liaison) du service : un port du service nommé nomPort ou nomService,
	 * sinon le port nommé nomPort, sinon le seul port du WSDL ; null si aucun.
	 */
	public static Parameter findPort(Catalog catalog, String nomService, String nomPort) {
		ArrayList<Parameter> ports = new ArrayList<Parameter>();
		Parameter parNom = null;
		for (ServiceDefinition definition : catalog.namespaces) {
			if (definition.faults == null) {
				continue;
			}
			for (SoapFault service : definition.faults.values()) {
				if (service.faultElements == null) {
					continue;
				}
				String nom = service.qname != null ? service.qname.localName : "";
				// A service matches on either name, ignoring case; a null nomPort or nomService
				// never matches.
				boolean serviceNomme = nom.equalsIgnoreCase(nomPort) || nom.equalsIgnoreCase(nomService);
				for (Parameter port : service.faultElements) {
					if (port.binding == null) {
						continue;
					}
					if (serviceNomme) {
						// The first bound port of a matching service is returned at once, ahead of
						// any port name match found earlier.
						return port;
					}
					if (parNom == null && port.name.equalsIgnoreCase(nomPort)) {
						parNom = port;
					}
					ports.add(port);
				}
			}
		}
		// Fallback example: two services with one bound port each and no matching name give null,
		// because the single-port rule needs exactly one bound port.
		return parNom != null ? parNom : (ports.size() == 1 ? ports.get(0) : null);
	}

	/** L'opération de ce nom (sans casse si aucune n'a exactement ce nom) de la liaison du port ; null si aucune. */
	public static SoapPart findOperation(Parameter port, String nomOperation) {
		SoapPart sansCasse = null;
		if (port.binding.parts != null) {
			for (SoapPart operation : port.binding.parts) {
				// An exact match returns at once even after a case-only match, so searching
				// "getUser" among "getuser" and "getUser" gives the second.
				if (operation.name.equals(nomOperation)) {
					return operation;
				}
				if (sansCasse == null && operation.name.equalsIgnoreCase(nomOperation)) {
					sansCasse = operation;
				}
			}
		}
		return sansCasse;
	}

	/** Noms et types des parts du message de sortie de l'opération (comme getValues() pour l'entrée). */
	public static ValueList getOutputValues(MessagePart part) {
		// Builds a separate MessagePart with the same name and owner, and a schema made from the
		// type reference's name and binding, so output parts are listed the same way as input
		// parts.
		MessagePart sortie = new MessagePart(part.partName);
		sortie.owner = part.owner;
		if (part.typeRef != null) {
			sortie.schema = new Annotated(part.typeRef.getName());
			sortie.schema.binding = part.typeRef.binding;
		}
		return sortie.getValues();
	}
}
