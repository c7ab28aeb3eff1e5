/*
 * Wraps an Android Location as a WL object. getProp answers latitude, longitude, whether accuracy
 * is valid and the accuracy itself, and passes any other property to WDObjet.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Location;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDReel;

// Position géographique (type geoPosition) : latitude, longitude en degrés, précision en mètres
public class WDGeoPosition extends WDObjet {
	private final Location location;
	// vrai quand la position est le paramètre d'une procédure appelée par le suivi
	public boolean callbackParameter = false;

	public WDGeoPosition(Location pLocation) {
		// The Location is copied, so later changes to the caller's instance don't reach this
		// position; getClone copies it again.
		this.location = new Location(pLocation);
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		switch(prop) {
			case PROP_LATITUDE:
				return new WDReel(location.getLatitude());
			case PROP_LONGITUDE:
				return new WDReel(location.getLongitude());
			case PROP_PRECISIONVALIDE:
				return new WDBooleen(location.hasAccuracy());
			case PROP_PRECISION:
				// Without an accuracy the value is 0, and PRECISIONVALIDE tells that case apart
				// from a real accuracy of 0.
				return new WDReel(location.hasAccuracy() ? location.getAccuracy() : 0);
			default:
				return super.getProp(prop);
		}
	}

	@Override
	public int getTypeWL() {
		return TYPE_INSTANCE;
	}

	@Override
	public WDObjet getClone() {
		return new WDGeoPosition(location);
	}

	@Override
	public String getString() {
		// The text form is latitude and longitude joined by a comma, in Java's default double
		// formatting.
		return location.getLatitude() + "," + location.getLongitude();
	}
}
