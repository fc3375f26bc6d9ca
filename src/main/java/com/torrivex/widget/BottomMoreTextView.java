/*
 * A TextView that adds a bottom "more" drawable when its text runs past the line limit set through
 * setMaxLines. The check runs in onMeasure after the normal measure, adding the drawable when the
 * line count exceeds the limit and clearing it otherwise. With centre gravity the drawable is used
 * as is. Other gravities wrap it in GravityCompoundDrawable, which shifts it sideways by a
 * distance derived from the width passed to setBottomDrawable.
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.torrivex.utility.Utility;

public class BottomMoreTextView extends TextView{
	
	private Drawable bottomDrawable;
	/**
	 * Kept here because the override of setMaxLines records each limit; the MAX_VALUE default
	 * means the drawable never appears until a limit is set.
	 */
	private int maxLines = Integer.MAX_VALUE;
	private int moreGravity= Gravity.LEFT;
	/**
	 * Pixel width handed to the wrapper drawable to compute its sideways shift.
	 */
	private int width;
	
	public BottomMoreTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public BottomMoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BottomMoreTextView(Context context) {
		super(context);
	}	

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
	}
	
	
	public Drawable getBottomDrawable() {
		return bottomDrawable;
	}
	
	/**
	 * Nothing here triggers a new layout, so the drawable only takes effect on the next measure
	 * pass.
	 */
	public void setBottomDrawable(Drawable bottomDrawable, int width) {
		this.bottomDrawable = bottomDrawable;
		
		this.width= width;
	}
	
	public int getMoreGravity() {
		return moreGravity;
	}
	
	public void setMoreGravity(int gravity) {
		this.moreGravity= gravity;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		
		// With no drawable set, the compound drawables are left exactly as they are.
		if(bottomDrawable != null){
			// Example: with maxLines 3, five lines of text get the drawable, while three lines
			// clear it.
			if (getLineCount() > maxLines) {
				if(moreGravity == Gravity.CENTER || moreGravity == Gravity.CENTER_HORIZONTAL){					
					setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottomDrawable);
				}else{
					// Bounds are set on the inner drawable because the wrapper draws it directly
					// with its own bounds.
					bottomDrawable.setBounds(0, 0, bottomDrawable.getIntrinsicWidth(), bottomDrawable.getIntrinsicHeight());
					
					GravityCompoundDrawable drawable = new GravityCompoundDrawable(bottomDrawable, moreGravity, width);					
					drawable.setBounds(0, 0, bottomDrawable.getIntrinsicWidth(), bottomDrawable.getIntrinsicHeight());
					// The wrapper reports the inner drawable's intrinsic size, so the bounds set
					// here match the inner ones.
					setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				
				// Leaves a 2dp gap between the text and the drawable.
				setCompoundDrawablePadding(Utility.convertingDpToPixels(getContext(), 2.0f));
			}else{
				// The text fits, so the drawable and its gap are both removed.
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				setCompoundDrawablePadding(0);
			}
		}
		
	}
	
	 /**
	  * Delegates size and drawing to a wrapped drawable, shifting it left or right by half the
	  * given width minus half the drawable's width.
	  */
	 public class GravityCompoundDrawable extends Drawable {
        private final Drawable mDrawable;

        private int gravity;
        private int width;
        /**
         * The one- and two-argument constructors leave width at 0, so the shift is just half the
         * drawable width.
         */
        public GravityCompoundDrawable(Drawable drawable) {
        	this(drawable, Gravity.LEFT);
        }

        public GravityCompoundDrawable(Drawable drawable, int gravity) {
            mDrawable = drawable;
            this.gravity= gravity;
        }
        public GravityCompoundDrawable(Drawable drawable, int gravity, int width) {
        	mDrawable = drawable;
        	this.gravity	= gravity;
        	this.width		= width;
        }

        @Override
        public int getIntrinsicWidth() {
        	  return mDrawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
        	  return mDrawable.getIntrinsicHeight();
        }

        @Override
        public void draw(Canvas canvas) {
        	// Example: with width 300 and a 40-pixel drawable, w is 150 and bw is 20; RIGHT moves
        	// it by +130 and every other gravity moves it by -130.
        	int w= width / 2;
        	int bw= mDrawable.getIntrinsicWidth() / 2;
        	
        	// save and restore keep the translation from affecting anything TextView draws later.
        	canvas.save();
        	if(gravity == Gravity.RIGHT)
        		canvas.translate(w - bw, 0);
        	else
        		canvas.translate( -w + bw, 0);
            mDrawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // UNKNOWN is returned whatever the wrapped drawable's real opacity is.
            return PixelFormat.UNKNOWN;
        }
	 }
	 	
}
