/*
 * Every operation also takes the size, so one key can hold several differently sized entries.
 */
package fr.pcsoft.wdjava.ui.image;

// Cache d'images par clé et taille demandée (largeur x hauteur, 0 : taille de l'image)
public interface BitmapCache<T> {
	T get(String key, int width, int height);

	void put(String key, T value, int width, int height);

	void remove(String key, int width, int height);
}
