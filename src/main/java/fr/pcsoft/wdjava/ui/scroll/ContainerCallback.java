/*
 * The same callback can serve several containers, since each call names its view.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.view.View;

// Reçoit le défilement d'un conteneur (écart depuis le dernier défilement, en pixels)
public interface ContainerCallback {
	void onScrollChanged(View container, int dx, int dy, boolean dragging);
}
