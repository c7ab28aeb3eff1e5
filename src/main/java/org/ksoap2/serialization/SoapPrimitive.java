// Small stand-in for the ksoap2 library (org.ksoap2, ksoap2-android), which no Maven repository here serves.
package org.ksoap2.serialization;

/** Valeur texte d'un élément simple de la réponse (son nom est celui de la propriété qui la porte). */
public final class SoapPrimitive {
	/**
	 * Holds all the text events of a leaf element joined as read, untrimmed; toString returns this
	 * text unchanged.
	 */
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
