/*
 * A horizontal scroll view that first gives each touch to an optional GestureListener and scrolls
 * only when that listener does not consume it. Each change in horizontal offset is sent as a delta
 * to the ContainerCallback. When the content does not extend past the view, the view does not
 * intercept touches, so its children get them. release detaches both listeners.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.ui.gesture.GestureListener;

public class GestureHorizontalScrollView
		extends HorizontalScrollView implements GestureScrollable
{
	public ContainerCallback	scrollListener	= null;

	private boolean				dragging		= false;

	private GestureListener		gestureListener	= null;

	/**
	 * Offset seen at the last onScrollChanged, the baseline for the next delta.
	 */
	int							lastScrollX		= 0;

	public GestureHorizontalScrollView(Context context)
	{
		super(context);
	}

	@Override
	public final void setScrollListener(ContainerCallback listener)
	{
		scrollListener = listener;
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
			// The listener gets the chance to release its own resources before the reference is
			// dropped.
			gestureListener.release();
			gestureListener = null;
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction)
	{
		final int offset = getScrollX();
		boolean canScroll = false;
		// For example, a 1000-wide child in a 400-wide view can scroll right only while the offset
		// is below 600; a direction of 0 always gives false.
		if (getChildCount() != 0 && ((direction > 0 && offset < getChildAt(0).getWidth() - getWidth())
				|| (direction < 0 && offset > 0)))
		{
			canScroll = true;
		}

		return canScroll;
	}

	@Override
	public boolean canScrollVertically(int direction)
	{
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// A consumed event never reaches the view's own scrolling.
		if ((gestureListener != null && gestureListener.handleTouchEvent(this, ev)))
		{
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// At the left edge with nothing to scroll right, the content fits, so touches are left to
		// the children.
		if (getScrollX() == 0 && !canScrollHorizontally(1))
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		int scrollX = getScrollX();
		// The delta is taken from lastScrollX rather than oldx, and only nonzero deltas are
		// reported.
		int dx = scrollX - lastScrollX;
		if (dx != 0 && scrollListener != null)
		{
			scrollListener.onScrollChanged(this, dx, 0, dragging);
		}
		// Updated even without a listener, so the baseline stays current.
		lastScrollX = scrollX;
	}
}
