/*
 * Each call gets the view as well as the event, so one listener can serve several views.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;
import android.view.View;

// Gestes sur une vue défilante : vrai si l'événement a été consommé
public interface GestureListener {
	boolean handleTouchEvent(View view, MotionEvent event);

	void release();
}
