/*
 * Shared contract of the gesture-aware scroll views: attach a scroll callback and a gesture
 * listener, and release them both.
 */
package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.gesture.GestureListener;

public interface GestureScrollable
{
	void setScrollListener(ContainerCallback scrollListener);

	void setGestureListener(GestureListener gestureListener);
	
	void release();
}
