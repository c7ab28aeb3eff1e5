/*
 * Registers the built-in special codes into CachedColor once; the synchronized flag makes repeated
 * or concurrent calls do nothing more.
 */
package fr.pcsoft.wdjava.ui.color;

// Couleurs désignées par un code WL plutôt que par leur valeur ; -1 : pas de couleur (transparent)
final class ColorTheme {
	private static boolean initialise;

	private ColorTheme() {
	}

	static synchronized void ensureInitialized() {
		if (!initialise) {
			initialise = true;
			CachedColor.register(-1, new CachedColor(0x00000000));
		}
	}
}
