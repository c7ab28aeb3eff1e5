package org.ksoap2clone.serialization;

/** Valeur texte d'un élément simple de la réponse (son nom est celui de la propriété qui la porte). */
public final class SoapPrimitive {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
