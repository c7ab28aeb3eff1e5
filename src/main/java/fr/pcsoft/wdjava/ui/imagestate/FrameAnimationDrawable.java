/*
 * Builds an AnimationDrawable from an array of frames, adds a reversed pass for back-and-forth
 * play, and can start itself when it becomes visible; fromAnimation copies an existing animation's
 * frames into the same setup.
 */
package fr.pcsoft.wdjava.ui.imagestate;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * Animation image par image (planche d'images ou animation d'une ressource) : chaque image dure frameDuration ms,
 * l'animation boucle ou non, peut repasser les images en sens inverse (aller-retour) et démarrer dès son affichage.
 */
public class FrameAnimationDrawable extends AnimationDrawable {
	private final boolean demarrageAuto;

	public FrameAnimationDrawable(Drawable[] images, int frameDuration, boolean boucle, boolean allerRetour,
			boolean demarrageAuto) {
		this.demarrageAuto = demarrageAuto;
		// A zero or negative duration falls back to 100 ms per frame.
		int duree = frameDuration > 0 ? frameDuration : 100;
		for (Drawable d : images) {
			if (d != null) {
				addFrame(d, duree);
			}
		}
		if (allerRetour) {
			// Retour : les images intermédiaires en sens inverse
			for (int i = images.length - 2; i > 0; i--) {
				if (images[i] != null) {
					addFrame(images[i], duree);
				}
			}
		}
		setOneShot(!boucle);
	}

	// Reprend les images d'une animation ; sa durée par image est gardée si frameDuration <= 0
	public static FrameAnimationDrawable fromAnimation(AnimationDrawable animation, int frameDuration, boolean boucle,
			boolean allerRetour, boolean demarrageAuto) {
		int n = animation.getNumberOfFrames();
		Drawable[] images = new Drawable[n];
		for (int i = 0; i < n; i++) {
			images[i] = animation.getFrame(i);
		}
		// An empty animation gives 0 here, which the constructor turns into 100 ms.
		int duree = frameDuration > 0 ? frameDuration : (n > 0 ? animation.getDuration(0) : 0);
		return new FrameAnimationDrawable(images, duree, boucle, allerRetour, demarrageAuto);
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean change = super.setVisible(visible, restart);
		if (visible && demarrageAuto && !isRunning()) {
			start();
		}
		return change;
	}
}
