/*
 * Builds a horizontal row of equal-weight buttons that acts as a segmented selector. setTexts or
 * setImages removes the old children, creates one button per entry and tags it with its index. A
 * tap passes that index to the custom listener, and unless the listener returns true,
 * setButtonToggle restyles every button and records the selected index. Build settings are read
 * while building: the background flag, and for setImages the height, so set them first. getContext
 * must be an Activity because of the casts used for dp conversion.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torrivex.R;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.utility.ViewHelper;

public class MultiButton extends LinearLayout {
	/**
	 * Set only by the setTexts methods; setImages leaves the previous value.
	 */
	private String[] texts;
	/**
	 * Null until a builder receives non-null input. In setImages it holds the inner ImageButton,
	 * not its FrameLayout wrapper.
	 */
	private View[] buttons;
	/**
	 * Starts at 0 and is set to -1 when a toggle matches no button.
	 */
	private int selectedIndex;
	/**
	 * Height in dp, used only by setImages for each wrapper frame.
	 */
	private float m_fHeight = 31.333f;
	
	/**
	 * A return of true skips the automatic selection change for that tap.
	 */
	public interface OnClickListener {
		/*Returns true if toggle isn't needed */
		public boolean onClick(int index);
	}
	
	private OnClickListener onClickListener;
	
	private boolean isEnableBackground = true;

	public MultiButton(Context context) {
		super(context);
	}

	public MultiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableBackground(boolean isEnableBackground) {
		this.isEnableBackground = isEnableBackground;
	}
	
	public void setTexts(String[] texts) {
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		this.texts = texts;
		buttons = null;

		if (texts != null) {
			// One button per text; an empty array leaves the row empty but non-null.
			buttons = new Button[texts.length];
			for (int i = 0; i < texts.length; i++) {
				// Every button gets weight 1 and a 31.333 dp height converted to pixels, so the
				// buttons share the row's width.
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
						BitmapUtil.dipToPixel((Activity) getContext(), 31.333f));
				params.weight = 1.0f;
				params.gravity = Gravity.CENTER;
				Button button = new Button(getContext());
				button.setLayoutParams(params);
				button.setGravity(Gravity.CENTER);
				button.setText(texts[i]);
				button.setTextColor(Color.WHITE);

				if (isEnableBackground) {
					// Chooses the background by position. With 3 texts, index 0 gets first, index
					// 1 gets mid (1+1<3) and index 2 gets last. With 1 text, only first is used.
					if (i == 0) {
						button.setBackgroundResource(R.drawable.multi_button_first);
					} else if (i + 1 < texts.length) {
						button.setBackgroundResource(R.drawable.multi_button_mid);
					} else {
						button.setBackgroundResource(R.drawable.multi_button_last);
					}
				} else {
					button.setBackgroundColor(Color.TRANSPARENT);
				}

				button.setTag(i);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the index given to the listener. The loop finds the tapped
						// view by identity, so the index it toggles matches that tag.
						if (onClickListener == null || !onClickListener.onClick((Integer) v.getTag())) {
							for (int i = 0; i < buttons.length; i++) {
								if (buttons[i] == v) {
									setButtonToggle(i);
								}
							}
						}
					}
				});
				addView(button);
				buttons[i] = button;
			}
		}
	}

	public void setTexts(String[] texts, Drawable[] drawables, Drawable[] images) {
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		this.texts = texts;
		buttons = null;

		if (texts != null || drawables != null) {
			// The count comes from texts if present, otherwise from drawables, which are used only
			// for this count. When texts is null, images must have at least that many entries.
			buttons = new View[texts != null ? texts.length : drawables.length];
			for (int i = 0; i < buttons.length; i++) {
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
						BitmapUtil.dipToPixel((Activity) getContext(), 31.333f));
				params.weight = 1.0f;
				params.gravity = Gravity.CENTER;
				View button;
				if (texts != null) {
					button = new Button(getContext());
				} else {
					button = new ImageButton(getContext());
				}
				button.setLayoutParams(params);
				if (texts != null) {
					((Button) button).setGravity(Gravity.CENTER);
					((Button) button).setText(texts[i]);
					((Button) button).setTextColor(Color.WHITE);
				} else {
					((ImageButton) button).setImageDrawable(images[i]);
					button.setPadding(0, 0, 0, 0);
				}

				if (isEnableBackground) {
					button.setBackgroundColor(0xffffff);
					button.setBackgroundResource(R.drawable.multi_button_last);
				} else {
					button.setBackgroundColor(Color.TRANSPARENT);
				}

				button.setTag(i);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onClickListener == null || !onClickListener.onClick((Integer) v.getTag())) {
							for (int i = 0; i < buttons.length; i++) {
								if (buttons[i] == v) {
									setButtonToggle(i);
								}
							}
						}
					}
				});
				addView(button);
				buttons[i] = button;
			}
		}
	}

	public void setImages(int images[], int highlightedImages[], View[] subviews) {
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		buttons = null;

		if (images != null) {
			// The inner button keeps a fixed 31.333 dp height, while its wrapper frame uses
			// m_fHeight.
			FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					BitmapUtil.dipToPixel((Activity) getContext(), 31.333f));
			subParams.gravity = Gravity.CENTER;

			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					BitmapUtil.dipToPixel((Activity) getContext(), m_fHeight));
			params.weight = 1.0f;
			params.gravity = Gravity.CENTER;

			buttons = new View[images.length];
			for (int i = 0; i < buttons.length; i++) {
				FrameLayout subLayout = new FrameLayout(getContext());
				subLayout.setLayoutParams(params);
				subLayout.setBackgroundColor(-921103);

				View horizontalView = new ImageButton(getContext());
				horizontalView.setLayoutParams(subParams);

				ImageButton button = (ImageButton) horizontalView;
				button.setImageDrawable(ViewHelper.makeStateListDrawable(getContext(), highlightedImages[i], images[i]));
				button.setPadding(0, 0, 0, 0);
				button.setBackgroundColor(Color.TRANSPARENT);

				// subviews must not be null, but it may be shorter than images. Each subview is
				// added before the button, so the FrameLayout draws the button on top of it.
				if (subviews.length > i) {
					if (subviews[i] != null) {
						horizontalView.setLayoutParams(subParams);
						subLayout.addView(subviews[i]);
					}
				}

				button.setTag(i);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onClickListener == null || !onClickListener.onClick((Integer) v.getTag())) {
							for (int i = 0; i < buttons.length; i++) {
								if (buttons[i] == v) {
									setButtonToggle(i);
								}
							}
						}
					}
				});

				subLayout.addView(horizontalView);
				addView(subLayout);
				// The inner button is stored, so toggling restyles and selects the button rather
				// than its frame.
				buttons[i] = horizontalView;
			}
		}
	}
	
	/**
	 * Only the upper bound is checked, so idx must be non-negative and the buttons must already be
	 * built.
	 */
	public void performClickIndex(int idx){
		if(idx < buttons.length){
			// performClick runs the same handler as a tap, so the listener and the toggle both
			// apply.
			buttons[idx].performClick();
		}
	}
	
	public void setButtonImageDrawable(int idx, Drawable drawable){
		if(idx < buttons.length && buttons[idx] instanceof ImageButton){
			((ImageButton)buttons[idx]).setImageDrawable(drawable);
		}
	}

	/**
	 * Selects index and deselects all others. If index matches no button, for example 5 in a row
	 * of 3, every button is deselected and selectedIndex becomes -1.
	 */
	public void setButtonToggle(int index){
		if (buttons!=null) {
			boolean bChangeButton = false;
			for (int i=0; i<buttons.length; i++) {
				if (i == index) {
					if (isEnableBackground) {
						buttons[i].setBackgroundResource(R.drawable.multi_button_img_focused);
					} else {
						buttons[i].setBackgroundColor(Color.TRANSPARENT);
					}
					selectedIndex = index;
					buttons[i].setSelected(true);
					bChangeButton = true;
				} else {
					if (isEnableBackground) {
						buttons[i].setBackgroundResource(R.drawable.multi_button_first_noline);
					} else {
						buttons[i].setBackgroundColor(Color.TRANSPARENT);
					}
					buttons[i].setSelected(false);
				}
			}
			if (!bChangeButton) selectedIndex = -1;
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Stores the value only; no button's look or selected state changes.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public String[] getTexts() {
		return texts;
	}

	public void setHeight(float fHeight)
	{
		m_fHeight = fHeight;
	}
	
	/**
	 * Only the lower bound is checked, so index must be below the number of buttons.
	 */
	public View getButtonByIndex( int index )
	{
		if( index >= 0 && buttons != null )
		{
			if( buttons[ index ] != null )
			{
				return buttons[ index ];
			}
		}
		
		return null;
	}
	
	/**
	 * new Handler() binds to the calling thread's looper, so call this from a thread that has one.
	 * The button is read when the runnable runs 250 ms later, so a rebuild in the meantime affects
	 * which view it uses. A null anim clears that button's animation instead.
	 */
	public void setButtonAnimation( Context context, int nButtonIdx, Animation anim )
	{
		Handler handler = new Handler();
		
		if( anim != null )
		{
			handler.postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					View view = buttons[ nButtonIdx ];
					if( view != null )
					{
						view.startAnimation( anim );
					}
				}
			}, 250 );
		}
		else
		{
			handler.postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					View view = buttons[ nButtonIdx ];
					if( view != null )
					{
						view.clearAnimation();
					}
				}
			}, 250 );
		}
	}
	
	/**
	 * Takes this class's index listener and does not replace View's own click listener.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
