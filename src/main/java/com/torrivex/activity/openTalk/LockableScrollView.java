/*
 * A ScrollView that ignores gestures while disabled and is enabled by default. Both touch hooks
 * short-circuit and report false, so scrolling never starts and child views receive the touches
 * instead.
 */
package com.torrivex.activity.openTalk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off, e.g. while a child view is being dragged.
 */
public class LockableScrollView extends ScrollView {
	private boolean mScrollable = true;

	public LockableScrollView(Context context) {
		super(context);
	}

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While disabled, the ScrollView never sees the event, so no drag or fling begins.
		return mScrollable && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves events to the children instead of taking them for a scroll.
		return mScrollable && super.onInterceptTouchEvent(ev);
	}
}
