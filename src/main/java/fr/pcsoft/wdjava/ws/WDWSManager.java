/*
 * Keeps a process-wide registry from service name to WSDL URL, plus a cache of the Catalog parsed
 * for each service, both keyed by the lowercased name so lookups ignore case. One lock on urlsWSDL
 * guards both maps. Redeclaring a service drops its cached Catalog, so the next getCatalog parses
 * the WSDL again.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.ws.service.Catalog;

import java.util.HashMap;
import java.util.Locale;

/**
 * Services Web déclarés par le projet (nom du service -> URL de son WSDL).
 * Le WSDL n'est lu qu'au premier appel : les ressources du projet (le WSDL associé à l'URL) sont déclarées après les services.
 */
public final class WDWSManager {
	private static final HashMap<String, String> urlsWSDL = new HashMap<String, String>();
	private static final HashMap<String, Catalog> catalogues = new HashMap<String, Catalog>();

	private WDWSManager() {
	}

	public static void declarerWebService(String nomService, String urlWSDL) {
		synchronized (urlsWSDL) {
			urlsWSDL.put(cle(nomService), urlWSDL);
			catalogues.remove(cle(nomService));
		}
	}

	/** URL du WSDL du service déclaré sous ce nom (sans casse), null si aucun. */
	static String getURLWSDL(String nomService) {
		synchronized (urlsWSDL) {
			return urlsWSDL.get(cle(nomService));
		}
	}

	/** Le WSDL du service lu (au premier appel) par Catalog ; null si illisible (Catalog.parse a signalé l'erreur). */
	static Catalog getCatalog(String nomService, String urlWSDL) {
		synchronized (urlsWSDL) {
			Catalog catalog = catalogues.get(cle(nomService));
			if (catalog == null) {
				// A failed parse is not cached, so every later call tries the URL again.
				catalog = Catalog.parse(urlWSDL);
				if (catalog != null) {
					catalogues.put(cle(nomService), catalog);
				}
			}
			return catalog;
		}
	}

	public static WDClientWS getClientWS(String nomService, String nomPort) {
		return new WDClientWS(nomService, nomPort);
	}

	private static String cle(String nom) {
		// The root locale keeps lowercasing the same whatever the device language; a null name
		// shares the key of an empty name.
		return nom == null ? "" : nom.toLowerCase(Locale.ROOT);
	}
}
