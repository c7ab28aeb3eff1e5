package fr.pcsoft.wdjava.core;

public final class Constants {
	// Remplace un texte protégé le temps d'un traitement de masque ; caractère absent des textes usuels
	public static final String ESCAPE_MARKER = "\u0001";

	private Constants() {
	}
}
