/*
 * Reports a hard pull past the top of the list once per scroll gesture. The list registers itself
 * as its own scroll listener. overScrollBy calls topOverScrolled when the upward pull exceeds 15
 * dp, then blocks further reports until scrolling goes idle. Only the top callback is fired by
 * this class.
 */
package com.torrivex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.ListView;

public class OverScrolledListView extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * Set by a top pull and cleared only when the scroll state returns to idle.
	 */
	protected boolean blockOverScroll;

	/**
	 * Becomes true on the first overScrollBy call and is never reset.
	 */
	private boolean canOverScroll;
	private OverScrollListener overScrollListener;

	public OverScrolledListView(Context context)
	{
		super(context);
		blockOverScroll = false;
		canOverScroll = false;
		// ListView holds a single scroll listener, so a later setOnScrollListener from outside
		// replaces this one and the idle reset stops.
		setOnScrollListener(this);
	}

	public OverScrolledListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		blockOverScroll = false;
		canOverScroll = false;
		setOnScrollListener(this);
	}

	public OverScrolledListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		blockOverScroll = false;
		canOverScroll = false;
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == SCROLL_STATE_IDLE)
		{
			// Re-arms the top report for the next gesture.
			blockOverScroll = false;
		}
	}

	public void setOverScrollListener(OverScrollListener l)
	{
		overScrollListener = l;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouched)
	{
		canOverScroll = true;
		int dp = 15;
		Resources r = getContext().getResources();
		// 15 dp in pixels. At density 2.0 that is 30 px, so a deltaY of -31 triggers and -30 does
		// not.
		final float threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		if (!blockOverScroll && deltaY < -threshold)
		{
			blockOverScroll = true;
			if (overScrollListener != null)
			{
				overScrollListener.topOverScrolled();
				// With a listener present, the vertical delta and range are zeroed so this step
				// moves only horizontally. Without a listener, the block is still set and the
				// normal over-scroll runs.
				return super.overScrollBy(deltaX, 0, scrollX, 0, scrollRangeX, 0, maxOverScrollX, 0, isTouched);
			}
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouched);
	}

	public boolean canOverScroll()
	{
		return canOverScroll;
	}

	public interface OverScrollListener
	{
		public void topOverScrolled();

		public void bottomOverScrolled();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
