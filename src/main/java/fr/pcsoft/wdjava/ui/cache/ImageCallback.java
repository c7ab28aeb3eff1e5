/*
 * Single-method callback that receives the global cache index of the row whose image has finished
 * loading.
 */
package fr.pcsoft.wdjava.ui.cache;

// Prévenu quand l'image d'une ligne (index global dans le cache) est chargée
public interface ImageCallback {
	void onImageLoaded(int globalIndex);
}
