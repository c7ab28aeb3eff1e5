/*
 * A vertical scroll view that first offers each touch to an optional GestureListener and falls
 * back to normal scrolling when the listener does not consume it. Changes in vertical offset go to
 * the ContainerCallback as deltas. Touches are not intercepted when the content fits in the view.
 * release clears both listeners.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.ui.gesture.GestureListener;

public class GestureScrollView
		extends ScrollView implements GestureScrollable
{
	public ContainerCallback	scrollListener	= null;

	private boolean				dragging		= false;

	public GestureListener		gestureListener	= null;

	/**
	 * Vertical offset at the last onScrollChanged, used as the baseline for each delta.
	 */
	int							lastScrollY		= 0;

	public GestureScrollView(Context context)
	{
		super(context);
	}

	@Override
	public final void setScrollListener(ContainerCallback callback)
	{
		scrollListener = callback;
	}

	@Override
	public final void setGestureListener(GestureListener listener)
	{
		gestureListener = listener;
	}

	@Override
	public final void release()
	{
		scrollListener = null;
		if (gestureListener != null)
		{
			// Releases the listener's own resources before dropping it.
			gestureListener.release();
			gestureListener = null;
		}
	}


	@Override
	public boolean canScrollHorizontally(int direction)
	{
		return false;
	}

	@Override
	public boolean canScrollVertically(int direction)
	{
		final int offset = getScrollY();
		boolean canScroll = false;
		// For example, an 800-high child in a 500-high view can scroll down only while the offset
		// is below 300; a direction of 0 gives false.
		if (getChildCount() != 0 && ((direction > 0 && offset < getChildAt(0).getHeight() - getHeight())
				|| (direction < 0 && offset > 0)))
		{
			canScroll = true;
		}

		return canScroll;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// When the listener consumes the event, ScrollView never sees it.
		if ((gestureListener != null && gestureListener.handleTouchEvent(this, ev)))
		{
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// At the top with no room to scroll down, the content fits, so children keep their
		// touches.
		if (getScrollY() == 0 && !canScrollVertically(1))
		{			
			return false;
		}
		else
		{
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		int scrollY = getScrollY();
		// The delta is taken from lastScrollY, not oldy; a zero delta is not reported.
		int dy = scrollY - lastScrollY;
		if (dy != 0 && scrollListener != null)
		{
			scrollListener.onScrollChanged(this, 0, dy, dragging);
		}
		// Kept current even with no listener attached.
		lastScrollY = scrollY;
	}
	
}
