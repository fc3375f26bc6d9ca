/*
 * An ImageView that acts as a checkable switch by showing one of two drawables. setSelector
 * supplies the drawables, and setChecked and toggle pick which one is shown.
 */
package com.torrivex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class SwitchView extends ImageView implements Checkable {

	private boolean mChecked = false;
	/**
	 * Slot 0 holds the checked image and slot 1 the unchecked image. Both are null until
	 * setSelector runs, so setChecked before then shows no image.
	 */
	private Drawable mAryDrawables[] = new Drawable[2];

	public SwitchView(Context context) {
		super(context);
	}
	
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	public void setSelector(Drawable checkedDrawable, Drawable uncheckedDrawable) {
		mAryDrawables[0] = checkedDrawable;
		mAryDrawables[1] = uncheckedDrawable;
		// Reapplies the current state so the new image appears at once.
		setChecked(mChecked);
	}
	
	public void setSelector(int checkedDrawableId, int uncheckedDrawableId) {
		try {
			Resources resources = getContext().getResources();
			mAryDrawables[0] = resources.getDrawable(checkedDrawableId);
			mAryDrawables[1] = resources.getDrawable(uncheckedDrawableId);
			setChecked(mChecked);
		} catch (Exception e) {
			// After a failure both slots are cleared, so every later state shows no image.
			mAryDrawables[0] = null;
			mAryDrawables[1] = null;
			e.printStackTrace();
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		
		setImageDrawable(checked ? mAryDrawables[0] : mAryDrawables[1]);
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}
}
