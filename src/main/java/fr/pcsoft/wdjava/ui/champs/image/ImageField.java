/*
 * Lets callers ask whether an image field has been released.
 */
package fr.pcsoft.wdjava.ui.champs.image;

// Champ image dont l'image peut être chargée en tâche de fond
public interface ImageField {
	boolean isReleased();
}
