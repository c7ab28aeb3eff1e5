/*
 * Integer codes that tag WL value types. WDObjet.getTypeWL returns one of them, and WDObjet
 * implements this interface so it can use them unqualified.
 */
package fr.pcsoft.wdjava.core;

// Codes de type WL (paramètre typeWL des tableaux, de l'allocateur et des paramètres)
public interface CoreConstants {
	int TYPE_BOOLEEN = 1;
	int TYPE_ENTIER = 8;
	int TYPE_ENTIER_8 = 9;
	int TYPE_REEL = 12;
	int TYPE_CHAINE = 16;
	int TYPE_CHAINE_UNICODE = 17;
	int TYPE_BUFFER = 18;
	int TYPE_DATE = 24;
	int TYPE_HEURE = 25;
	int TYPE_DATEHEURE = 26;
	int TYPE_DUREE = 27;
	int TYPE_INSTANCE = 111;
}
