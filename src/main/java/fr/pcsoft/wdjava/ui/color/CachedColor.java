/*
 * Shared registry of special WL colour codes; every access to the map is synchronized, so lookup
 * and register may run on any thread.
 */
package fr.pcsoft.wdjava.ui.color;

import java.util.HashMap;

/**
 * Couleur Android (ARGB) partagée. Les codes de couleur WL qui ne sont pas une couleur BVR simple (octet fort non nul :
 * absence de couleur, couleurs du thème) ont leur couleur enregistrée ici ; {@link #lookup(int)} la retrouve.
 */
public class CachedColor {
	private static final HashMap<Integer, CachedColor> codesSpeciaux = new HashMap<Integer, CachedColor>();

	public final int argb;

	public CachedColor(int argb) {
		this.argb = argb;
	}

	// Couleur enregistrée pour ce code WL, null pour une couleur simple
	public static CachedColor lookup(int codeWL) {
		// The built-in codes are registered before the first read, so lookup(-1) never meets an
		// unfilled map.
		ColorTheme.ensureInitialized();
		synchronized (codesSpeciaux) {
			return codesSpeciaux.get(codeWL);
		}
	}

	static void register(int codeWL, CachedColor couleur) {
		synchronized (codesSpeciaux) {
			codesSpeciaux.put(codeWL, couleur);
		}
	}
}
