/*
 * Forwards the primary down, up and move actions to the hosting context when it implements the
 * matching interface, then lets the frame dispatch as usual so the map still gets every event.
 * Each action needs its own interface, and a context implementing none of them receives nothing.
 */
package com.torrivex.activity.location.touchablemap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout laid over the map that passes every touch on to its activity (down, up and move)
 * before the map handles it.
 */
public class TouchableWrapper extends FrameLayout {

	public TouchableWrapper(Context context) {
		super(context);
	}

	public TouchableWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Context context = getContext();
		// getAction() includes the pointer index for multi-touch events, so extra fingers going
		// down or up match no case. Cancel is not forwarded either.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (context instanceof TouchActionDown) {
					((TouchActionDown) context).onTouchDown(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (context instanceof TouchActionUp) {
					((TouchActionUp) context).onTouchUp(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (context instanceof TouchActionMove) {
					((TouchActionMove) context).onTouchMove(event);
				}
				break;
		}
		// The listeners cannot consume an event; the normal dispatch result is always returned.
		return super.dispatchTouchEvent(event);
	}

	public interface TouchActionDown {
		void onTouchDown(MotionEvent event);
	}

	public interface TouchActionUp {
		void onTouchUp(MotionEvent event);
	}

	public interface TouchActionMove {
		void onTouchMove(MotionEvent event);
	}
}
