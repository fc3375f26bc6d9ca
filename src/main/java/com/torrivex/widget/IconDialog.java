/*
 * Shows a full-window translucent dialog around a single icon, with optional ok and cancel image
 * buttons, and a tap anywhere on the root view closes it. Each constructor sets the layout, so the
 * setters can look up views right after construction. Button image resources must be set before
 * the matching listener call, which builds the pressed-state drawable and makes the button
 * visible. If the ok button is GONE when the dialog starts, the dialog closes itself one second
 * later.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;

public class IconDialog extends Dialog {
	Context m_Context;

	/**
	 * Default and pressed images used when setOkListener and setCancelListener build their
	 * buttons.
	 */
	private int mOkButtonDefaultResId = R.drawable.dlog_btn_ok;
	private int mOkButtonSelectResId = R.drawable.dlog_btn_ok_sel;
	private int mCancelButtonDefaultResId = R.drawable.dlog_btn_cancel;
	private int mCancelButtonSelectResId = R.drawable.dlog_btn_cancel_sel;

	public IconDialog(Context context) {
		// The translucent no-title theme, plus a window sized to the device dimensions, makes the
		// dialog cover the screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		m_Context = context;
		getWindow().getAttributes().windowAnimations = R.style.ZoomInOutAnimation_Window;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setLayout(Utility.getDeviceWidth(context), Utility.getDeviceHeight(context));
		setContentView(R.layout.dialog_icon_view);

		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				IconDialog.this.dismiss();
			}
		});
	}

	/**
	 * Same as the other constructor, but with a window animation chosen by the caller and without
	 * the fullscreen flag.
	 */
	public IconDialog(Context context, int windowAnimationResourceId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		m_Context = context;
		getWindow().getAttributes().windowAnimations = windowAnimationResourceId;
		getWindow().setLayout(Utility.getDeviceWidth(context), Utility.getDeviceHeight(context));
		setContentView(R.layout.dialog_icon_view);

		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				IconDialog.this.dismiss();
			}
		});		
	}

	public void setIcon(int resId) {
		((ImageView)findViewById(R.id.main_icon)).setImageResource(resId);
	}

	public void setSpriteIcon(int resId) {
		ImageView icon = (ImageView)findViewById(R.id.main_icon);
		icon.setImageResource(resId);
		// The resource must be an AnimationDrawable; it plays its frames once and stops on the
		// last one.
		AnimationDrawable anim = (AnimationDrawable)icon.getDrawable();
		anim.setOneShot(true);
		anim.start();
	}

	public void setOkButtonResource(int defaultResId, int selectResId) {
		// Only stored here; the images take effect when setOkListener runs, and the ok button also
		// gains 15dp of top padding.
		mOkButtonDefaultResId = defaultResId;
		mOkButtonSelectResId = selectResId;
		((ImageView)findViewById(R.id.ok_button)).setPadding(0, Utility.convertingDpToPixels(getContext(), 15), 0, 0);
	}

	public void setOkListener(View.OnClickListener l) {
		ImageView ok_button = (ImageView)findViewById(R.id.ok_button);
		// Builds a pressed-state drawable from the stored ids and shows the button; doing this
		// before showing also turns off the one-second auto-dismiss in onStart.
		ok_button.setImageDrawable(ViewHelper.makeStateListDrawable(getContext(), mOkButtonDefaultResId, mOkButtonSelectResId));
		ok_button.setOnClickListener(l);
		ok_button.setVisibility(View.VISIBLE);
	}

	public void setCancelButtonResource(int defaultResId, int selectResId) {
		mCancelButtonDefaultResId = defaultResId;
		mCancelButtonSelectResId = selectResId;
		((ImageView)findViewById(R.id.cancel_button)).setPadding(0, Utility.convertingDpToPixels(getContext(), 15), 0, 0);
	}

	public void setCancelListener(View.OnClickListener l) {
		ImageView cancel_button = (ImageView)findViewById(R.id.cancel_button);
		// Same as setOkListener, but for the cancel button; it has no effect on the auto-dismiss,
		// which checks only the ok button.
		cancel_button.setImageDrawable(ViewHelper.makeStateListDrawable(getContext(), mCancelButtonDefaultResId, mCancelButtonSelectResId));
		cancel_button.setOnClickListener(l);
		cancel_button.setVisibility(View.VISIBLE);

	}

	public void startSpriteAnimation(int[] resIds) {
		final ImageView iconView = (ImageView)findViewById(R.id.main_icon);
		int index = 0;
		for (final int resId : resIds) {
			// Frame i is scheduled 250*i ms after the call: four ids show at 0, 250, 500 and 750
			// ms, and the last one stays.
			iconView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The inner post defers the change to a later pass of the view's message
					// queue.
					iconView.post(new Runnable() {
						@Override
						public void run() {
							iconView.setImageResource(resId);
							iconView.invalidate();
						}
					});
				}
			}, 250 * index);
			index ++;
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The system bar insets become padding on the root view, so the content stays clear of the
		// status and navigation bars.
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, insets) -> {
			Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			// Apply the insets paddings to the view.
			v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
			// Set the background color of the view.
			v.setBackgroundColor(Color.TRANSPARENT);

			// Return CONSUMED so the window insets don't keep passing
			// down to descendant views.
			return WindowInsetsCompat.CONSUMED;
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// without an ok button the dialog dismisses itself after a second
		if (findViewById(R.id.ok_button).getVisibility() == View.GONE) {
			// Handler() binds to the calling thread's looper; onStart runs on the main thread, so
			// the dismiss is posted there.
			new Handler().postDelayed(new Runnable() {				
				@Override
				public void run() {
					// The isShowing check skips dismissal if the dialog was already closed within
					// the second, and any exception from dismiss is ignored.
					if (IconDialog.this.isShowing() == true) {
						try {
							IconDialog.this.dismiss();
						} catch (Exception e) {
							
						}
					}
				}
			}, 1000);			
		}
	}

}
