/*
 * Absolute layout parameters in pixels. The default constructor wraps content at 0,0, and the
 * other passes width, height, x and y in that order.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.AbsoluteLayout;

// Position et taille d'une vue dans la fenêtre (placement absolu, en pixels)
@SuppressWarnings("deprecation")
public class PositionedLayoutParams extends AbsoluteLayout.LayoutParams {
	public PositionedLayoutParams() {
		super(WRAP_CONTENT, WRAP_CONTENT, 0, 0);
	}

	public PositionedLayoutParams(int largeur, int hauteur, int x, int y) {
		super(largeur, hauteur, x, y);
	}
}
