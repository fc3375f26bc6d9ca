package com.torrivex.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row or column of SelectButton children with optional separator views between them.
 */
public class MenuButtonView extends LinearLayout {
	private Drawable mSeparateDrawable = null;
	private int mSeparatePixelSize = 1;

	/**
	 * These fixed tags let views be found again with findViewWithTag.
	 */
	protected static final int BUTTON_IMAGE_TAG = 2730;
	protected static final int BUTTON_PROFILE_TAG = 2731;

	public MenuButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	public MenuButtonView(Context context) {
		super(context);
	}

	/**
	 * make separate view between buttons
	 * 
	 * @param drawable
	 *            seperate drawable object
	 * @param pixelSize
	 *            seperate size, for horizontal(width), for vertical(height)
	 */
	public void setSeparateDrawable(Drawable drawable, int pixelSize) {
		// Takes effect only for buttons added after this call.
		mSeparateDrawable = drawable;
		mSeparatePixelSize = pixelSize;
	}

	/**
	 * sets the listener on every SelectButton child
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View view = getChildAt(index);
			if (view instanceof SelectButton) {
				((SelectButton) view).setOnClickListener(l);
			}
		}
	}

	/**
	 * make menu button
	 * 
	 * @param buttonImage
	 *            menu button's image drawable
	 * @param buttonSelected
	 *            menu button's background drawable
	 * @param buttonTags
	 *            menu button's tag
	 */
	public void setButtonDrawables(Drawable[] buttonImage, Drawable[] buttonSelected, int[] buttonTags) {
		// buttonSelected and buttonTags, when given, must be at least as long as buttonImage.
		final int buttonCount = buttonImage.length;
		for (int index = 0; index < buttonCount; index++) {
			SelectButton button = new SelectButton(getContext());
			// Without explicit tags, each button is tagged with its index as an Integer.
			int tag = index;
			if (buttonTags != null) {
				tag = buttonTags[index];
			}
			button.setTag(tag);
			button.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			if (buttonSelected != null) {
				button.setBackgroundDrawable(buttonSelected[index]);
			}

			ImageView image = new ImageView(getContext());
			image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			image.setImageDrawable(buttonImage[index]);
			image.setTag(BUTTON_IMAGE_TAG);
			button.addView(image);
			addView(button);

			addSaparateView(buttonCount, index);
		}

	}

	/**
	 * for add&set separate view
	 * 
	 * @param count
	 *            buttons count
	 * @param index
	 *            separate index
	 */
	protected void addSaparateView(final int count, int index) {
		// No separator is added after the last button, so there is one fewer separator than
		// buttons.
		if (mSeparateDrawable != null && index < count - 1) {
			View view = new View(getContext());
			view.setBackgroundDrawable(mSeparateDrawable);
			view.setTag("sep");
			LayoutParams layoutParams = null;

			if (getOrientation() == HORIZONTAL) {
				layoutParams = new LayoutParams(mSeparatePixelSize, LayoutParams.MATCH_PARENT);
			} else {
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mSeparatePixelSize);
			}
			addView(view, layoutParams);
		}
	}

	public void setButtonDrawables(Drawable[] buttonImage, Drawable[] buttonSelected) {
		setButtonDrawables(buttonImage, buttonSelected, null);
	}

	/**
	 * change single button's image
	 * 
	 * @param buttonImage
	 *            button's image drawable
	 * @param buttonTag
	 *            button's tag
	 */
	public void setButtonImage(Drawable buttonImage, int buttonTag) {
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View view = getChildAt(index);
			// Separators are tagged with a String, so they never equal the boxed int tag. A child
			// with no tag would throw here.
			if (view.getTag().equals(buttonTag)) {
				ImageView image = ((ImageView) view.findViewWithTag(BUTTON_IMAGE_TAG));
				image.setImageDrawable(buttonImage);
				image.invalidate();
				break;
			}
		}

	}

	/**
	 * change single button's image and start its animation
	 * @param drawableResId
	 *            animation drawable resource
	 * @param buttonTag
	 *            button's tag
	 * @param flag
	 *            draw the animation faded
	 */
	public void setButtonImage(int drawableResId, int buttonTag, boolean flag) {
		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View view = getChildAt(index);
			if (view.getTag().equals(buttonTag)) {
				ImageView image = ((ImageView) view.findViewWithTag(BUTTON_IMAGE_TAG));
				image.setImageResource(drawableResId);
				AnimationDrawable anim = (AnimationDrawable) image.getDrawable();

				if (flag) {
					// Alpha 37 of 255 draws the animation at roughly 15 percent opacity.
					anim.setAlpha(37);
				} else {
					anim.setAlpha(255);
				}

				anim.start();
				break;
			}
		}
	}


	/**
	 * checks the SelectButton at the given index and unchecks the others
	 * @param index
	 *            index among the SelectButton children
	 */
	@Deprecated
	public void setCheckedButton(int index) {
		int count = getChildCount();
		// Counts SelectButton children only, so separator views do not shift the index.
		int tempInt = 0;
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof SelectButton) {
				SelectButton button = (SelectButton) view;
				
				if (index == tempInt) {
					button.setChecked(true);
				} else {
					button.setChecked(false);					
				}
				tempInt++;
			}
		}
	}


}
