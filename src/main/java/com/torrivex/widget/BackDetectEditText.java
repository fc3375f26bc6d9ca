/*
 * Reports a best guess at whether the soft keyboard is showing to one optional listener. A finger
 * lifted off the field reports shown, and a back key release, seen before the input method gets
 * it, reports hidden. Neither path consumes its event, so normal editing and keyboard behaviour go
 * on unchanged.
 */
package com.torrivex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

public class BackDetectEditText extends EditText {


	// region memeber
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Member

	private OnChangeSoftKeyState mOnChangeSoftKeyState= null;

	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// /////////////////////////////////////////////////////////////////////////////////////////
	// Constructure
	// /////////////////////////////////////////////////////////////////////////////////////////

	public BackDetectEditText(Context context) {
		super(context);
	}

	public BackDetectEditText(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// region event
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Interface

	public interface OnChangeSoftKeyState {
		/**
		 * isShow is true when called from a touch release and false when called from a back key
		 * release; view is always this field.
		 */
		void onChangeState(EditText view, boolean isShow);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// region public function
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Public function

	public void setOnChangeSoftKeyState(OnChangeSoftKeyState listener) {
		// Only one listener is held, so each call replaces the last one; passing null turns
		// reporting off, since both callers check for null first.
		mOnChangeSoftKeyState= listener;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// region override function
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Override function

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Every touch release reports true here, even when the keyboard is already up; listeners
		// must tolerate repeated calls.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mOnChangeSoftKeyState != null)
				mOnChangeSoftKeyState.onChangeState(this, true);
		}
		
		// The super result is returned untouched, so cursor placement and the usual keyboard
		// request still happen after the listener has run.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release is checked, so one back press gives one report rather than one for down
		// and one for up.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (mOnChangeSoftKeyState != null)
					mOnChangeSoftKeyState.onChangeState(this, false);
			}
		}
		// The back key is always passed on, so the listener can observe the press but cannot stop
		// the input method from handling it.
		return super.onKeyPreIme(keyCode, event);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

}
