/*
 * ViewPager that can be told to ignore touches, and that treats exceptions thrown by the pager's
 * own touch handling as unhandled events.
 */
package com.torrivex.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerEx extends ViewPager {

	private boolean ignoreTouchEvent = false;

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerEx(Context context) {
		super(context);
		try {
			// Only this constructor lowers the private minimum fling velocity to 20 by reflection;
			// if the field is missing, the error is printed and the default stays.
			Field f = ViewPager.class.getDeclaredField("mMinimumVelocity");
			f.setAccessible(true);
			f.setInt(this, 20);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// While the flag is set, the pager neither intercepts nor consumes touches, so they go to
		// its children and parents instead.
		if (ignoreTouchEvent) {
			return false;
		}

		try {
			return super.onInterceptTouchEvent(event);

		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			if (ignoreTouchEvent == false) {
				if (super.onTouchEvent(event)) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	public boolean isIgnoreTouchEvent() {
		return ignoreTouchEvent;
	}

	public void setIgnoreTouchEvent(boolean ignoreTouchEvent) {
		this.ignoreTouchEvent = ignoreTouchEvent;
	}

}
