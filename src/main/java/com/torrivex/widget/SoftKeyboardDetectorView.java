/*
 * Detects the soft keyboard showing or hiding by watching this view's own height, measured against
 * the screen height read once at construction. onSizeChanged compares the old and new heights and
 * reports the result to the listener set through setListener. stop and start switch all of this
 * handling on and off, including the tracking of the last size.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class SoftKeyboardDetectorView extends View{
	private boolean bStart = true;
	private int lastHeight, lastWidth;
	private int displayHeight;
	
	public SoftKeyboardDetectorView(Context context) {
		super(context);
		init();
	}

	public SoftKeyboardDetectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SoftKeyboardDetectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public interface KeyboardStatusListener {
		public void onSizeChanged();
		public void onShowSoftKeyboard();
		public void onHideSoftKeyboard();
	}
	private KeyboardStatusListener mListener;
	public void setListener(KeyboardStatusListener l) {
		mListener = l;
	}
	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException; displayHeight stays
	 * fixed afterwards.
	 */
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayHeight = dm.heightPixels;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// While stopped, the last size is not recorded and super is not called, so sizes seen
		// during that time are not tracked.
		if(bStart && (lastWidth != w || lastHeight != h)) {
			lastWidth = w;
			lastHeight = h;
			// oldh is 0 on the first layout, so no event fires then. Example: with displayHeight
			// 2000, a height going from 1800 to 1000 gives diff 0.4, which reports
			// onShowSoftKeyboard.
			if(mListener != null && oldh != 0) {
				// A height change of more than 20% of the screen counts as the keyboard showing or hiding
				float diff = (oldh - h) / (float)displayHeight;
				
				if(diff > 0.2f) {
					mListener.onShowSoftKeyboard();
				} else if(diff < -0.2f) {
					mListener.onHideSoftKeyboard();
				} else {
					mListener.onSizeChanged();
				}
			}
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	public void stop() {
		bStart = false;
	}
	
	public void start() {
		bStart = true;
	}
}
