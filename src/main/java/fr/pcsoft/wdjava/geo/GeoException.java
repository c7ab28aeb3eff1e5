/*
 * Geolocation error whose byte code is returned as an int by getCode; GeoProjectListener logs
 * these when stopping the tracker fails.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.error.AppException;

// Erreur des fonctions de géolocalisation ; le code dit sa nature (0 : accès refusé à l'application)
public final class GeoException extends AppException {
	private final byte code;

	public GeoException(String pMsg, byte pCode) {
		super(pMsg);
		this.code = pCode;
	}

	@Override
	public int getCode() {
		return code;
	}
}
