/*
 * Clips the image's normal drawing to the largest circle centred in the view.
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture clipped to a circle, for profile photos.
 */
public class ProfileRoundImageView extends ImageView {
	/**
	 * Reused on every draw instead of making a new Path each frame.
	 */
	private final Path clipPath = new Path();

	public ProfileRoundImageView(Context context) {
		super(context);
	}

	public ProfileRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		float w = getWidth();
		float h = getHeight();
		// Example: a 100 × 60 view gives a circle of radius 30 centred at (50, 30); the side
		// strips stay blank.
		clipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		// save and restore limit the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
