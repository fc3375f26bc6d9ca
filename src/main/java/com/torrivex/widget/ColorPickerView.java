/*
 * A vertical strip of colour bands, built from the PickerColors string array and framed by a 1dp
 * black border. getColor maps a touch Y to the colour of the band under it. setColor maps a colour
 * back to the Y at the centre of its band. Both read measured heights, so they give useful results
 * only after a layout pass, and both assume child i matches colors[i].
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrivex.R;

public class ColorPickerView extends FrameLayout {

	// region memeber
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Member
	private LinearLayout backLayout;
	/**
	 * Entries are parsed by Color.parseColor on every lookup, so each one must be a format it
	 * accepts or it throws IllegalArgumentException.
	 */
	String []colors;
	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// region constructor
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Constructor

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
	}

	public ColorPickerView(Context context) {
		super(context);
		init();
		
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	// region private function
	// /////////////////////////////////////////////////////////////////////////////////////////
	// Private function

	private void init(){
		// Converts 1dp to pixels; this becomes the width of the black border.
		int padding= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
		
		backLayout = new LinearLayout(getContext());
		backLayout.setOrientation(LinearLayout.VERTICAL);
		backLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		backLayout.setPadding(padding, padding, padding, padding);
		backLayout.setBackgroundColor(Color.BLACK);
		addView(backLayout);
		
		colors = getResources().getStringArray(R.array.PickerColors);
		for(int i = 0; i < colors.length; ++i){
			View v = new View(getContext());
			// Zero height plus a weight makes the bands share the strip's height in proportion.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			// The end bands get weight 3 and the rest 2; with five colours the total is 12, so
			// each end band takes 3/12 of the inner height.
			if(i == 0 || i == colors.length - 1)
				lp.weight = 3;
			else
				lp.weight = 2;
			v.setLayoutParams(lp);
			v.setBackgroundColor(Color.parseColor(colors[i]));
			
			backLayout.addView(v);
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////
	// endregion

	public int getColor(MotionEvent motionEvent){
		float touchY = motionEvent.getY();
		int start = backLayout.getPaddingTop();
		int count = backLayout.getChildCount();
		for(int i = 0; i < count; ++i){
			// start becomes the running bottom edge of each band. Example: top padding 1 and
			// heights 30 and 20, with touchY 40, gives 31 and then 51, so colors[1] is returned.
			start += backLayout.getChildAt(i).getMeasuredHeight();
			if(touchY < start)
				return Color.parseColor(colors[i]);
		}
		// A touch below every band, including the bottom padding, gives the last colour; an empty
		// array makes count 0 and the index -1 throws.
		return Color.parseColor(colors[count - 1]);
	}
	/**
	 * Returns a Y position and changes nothing; the colour must equal a parsed entry exactly to
	 * match.
	 */
	public int setColor(int color){
		int pos = backLayout.getPaddingTop();
		int prev = pos;
		int count = backLayout.getChildCount();
		for(int i = 0; i < count; ++i){
			int temp = pos + backLayout.getChildAt(i).getMeasuredHeight();
			if(color == Color.parseColor(colors[i]))
				return (pos + temp) / 2;
			// prev keeps the top of the band just passed, so after the loop prev and pos span the
			// last band.
			prev = pos;
			pos = temp;
		}
		// no match: middle of the last color band
		return (prev + pos) / 2;
	}
}
