/*
 * Builds a two-entry ColorStateList: the first state set matches views that are not enabled and
 * the empty set matches everything else, so the order matters.
 */
package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;

// Couleurs d'un texte : une couleur active et une couleur grisée (par défaut la couleur active à demi transparente)
public class DisabledColorStateList extends ColorStateList {
	private static final int[][] STATES = new int[][] { new int[] { -android.R.attr.state_enabled }, new int[0] };

	public DisabledColorStateList(int enabledColor) {
		// Only the alpha is halved: an opaque 0xFF336699 gives 0x7F336699 when disabled.
		this(enabledColor, Color.argb(Color.alpha(enabledColor) / 2, Color.red(enabledColor), Color.green(enabledColor),
				Color.blue(enabledColor)));
	}

	public DisabledColorStateList(int enabledColor, int disabledColor) {
		super(STATES, new int[] { disabledColor, enabledColor });
	}
}
