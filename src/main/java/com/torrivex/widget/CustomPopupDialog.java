/*
 * Builds a full-screen, see-through dialog around a popup layout. The constructor sets the layout,
 * pads the root by the system bar insets, sets a fade animation and calls initControl to bind each
 * view field by id. Callers then set up the icon, title, message, subtitle, buttons and show-once
 * row through the setters before show(). The dialog is itself the click listener for the
 * background frame, the content box and the show-once controls, and onClick dismisses on
 * background or show-once taps. Subclasses set their own layout after this constructor and call
 * initControl again, so the same fields point at the new views.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

public class CustomPopupDialog extends Dialog implements View.OnClickListener {

	// CustomPopupEventListener
	public static final String str_CUSTOMPOPUP_EVENT_KEY_SHOWONCE = "showonce";
	public static final int n_CUSTOMPOPUP_EVENT_OK = 1;
	protected Context m_context = null;
	protected ImageView m_ivIcon = null;
	protected TextView m_tvMessage = null;
	protected TextView m_tvSubTitle = null;
	protected ScrollView m_svMessage = null;
	protected TextView m_tvTitle = null;
	protected LinearLayout m_llTitle = null;

	protected Button m_btnCancel = null;
	protected Button m_btnOK = null;
	protected LinearLayout m_llShowOnce = null;
	protected CheckBox m_cbShowOnce = null;

	protected FrameLayout m_flBackground = null;
	protected LinearLayout m_llContents = null;
	/**
	 * True by default: background taps and the back key both close the dialog until
	 * setUseBackgroundClose(false) is called.
	 */
	protected boolean m_bUseBackgroundClose = true;
	protected boolean m_bUseShowOnce = false;
	protected boolean m_bUseCancelButton = false;

	public CustomPopupDialog(Context context) {
		// The translucent, title-less theme lets the layout fill the screen, so taps outside the
		// content box land on the background frame.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_custompopup);

		// Key Point : Set OnApplyWindowInsetsListener to the root View.
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

			v.setBackgroundColor(Color.TRANSPARENT);
			return WindowInsetsCompat.CONSUMED;

		});
		// Must be set before initControl, because a subclass override of initControl runs from
		// this constructor and uses m_context.
		m_context = context;

		// ! 화면 닫기, 보여주기시 애니메이션 효과를 위해
		getWindow().getAttributes().windowAnimations = R.style.customdialog_fadeanimation;

		// Dispatches to the subclass override, which here runs before the subclass's own field
		// initializers; subclasses call initControl again after their own setContentView.
		initControl();
	}

	/**
	 * Looks each view up in the current content, so a layout without one of these ids leaves that
	 * field null; the guarded setters tolerate this, but the message, button, show-once and
	 * background setters need their views. The content box gets this listener even though onClick
	 * has no branch for it, which makes the box consume taps that would otherwise reach the
	 * background frame and close the dialog.
	 */
	protected void initControl() {
		m_ivIcon = findViewById(R.id.custompopup_iv_icon);

		m_flBackground = findViewById(R.id.custompopup_fl_background);
		if (m_flBackground != null) {
			m_flBackground.setOnClickListener(this);
		}
		m_svMessage = findViewById(R.id.custompopup_sv_message);
		m_tvMessage = findViewById(R.id.custompopup_tv_message);
		m_tvSubTitle = findViewById(R.id.custompopup_tv_subtitle);
		m_tvTitle = findViewById(R.id.custompopup_tv_title);
		m_llTitle = findViewById(R.id.custompopup_ll_title);

		m_btnCancel = findViewById(R.id.custompopup_btn_cancel);
		m_btnOK = findViewById(R.id.custompopup_btn_ok);

		m_cbShowOnce = findViewById(R.id.custompopup_cb_showonce);
		if (m_cbShowOnce != null) {
			m_cbShowOnce.setOnClickListener(this);
		}
		m_llShowOnce = findViewById(R.id.custompopup_ll_showonce);
		if (m_llShowOnce != null) {
			m_llShowOnce.setOnClickListener(this);
		}

		m_llContents = findViewById(R.id.custompopup_ll_contents);
		if (m_llContents != null) {
			m_llContents.setOnClickListener(this);
		}
	}

	/**
	 * Sizes are in pixels or LayoutParams constants such as MATCH_PARENT. The cast requires the
	 * content box to sit directly in a FrameLayout, and setLayoutParams triggers the relayout.
	 */
	public void setContentSize(int width, int height) {
		if (m_llContents != null) {
			FrameLayout.LayoutParams params_contents = (android.widget.FrameLayout.LayoutParams) m_llContents.getLayoutParams();
			params_contents.width = width;
			params_contents.height = height;
			m_llContents.setLayoutParams(params_contents);
		}
	}

	/**
	 * Margins are in pixels from the parent frame's left and top edges; a size from setContentSize
	 * is kept because the same params object is edited.
	 */
	public void setContentPosition(int leftMargin, int topMargin) {
		if (m_llContents != null) {
			FrameLayout.LayoutParams params_contents = (android.widget.FrameLayout.LayoutParams) m_llContents.getLayoutParams();
			params_contents.leftMargin = leftMargin;
			params_contents.topMargin = topMargin;
			m_llContents.setLayoutParams(params_contents);
		}
	}

	/**
	 * Any id of 0 or below hides the icon with GONE, so it takes no space.
	 */
	public void setIcon(int resid) {
		if (m_ivIcon != null) {
			if (resid > 0) {
				m_ivIcon.setVisibility(View.VISIBLE);
				m_ivIcon.setImageResource(resid);
			} else {
				m_ivIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty title hides both the text and its row with GONE, collapsing the header space.
	 */
	public void setTitle(String strTitle) {
		if (m_tvTitle != null) {
			if (StringUtils.isNotEmpty(strTitle)) {
				m_tvTitle.setVisibility(View.VISIBLE);
				if(m_llTitle !=null)m_llTitle.setVisibility(View.VISIBLE);
				m_tvTitle.setText(strTitle);
			} else {
				if(m_llTitle !=null)m_llTitle.setVisibility(View.GONE);
				m_tvTitle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Color strings go through Color.parseColor, for example "#FF3366", and an unparsable one
	 * throws IllegalArgumentException. A null color or font keeps the current one.
	 */
	public void setMessage(String strMessage, String strForegroundColor, Typeface font) {
		if (StringUtils.isEmpty(strMessage)) {
			m_svMessage.setVisibility(View.GONE);
			m_tvMessage.setVisibility(View.GONE);
		} else {
			m_svMessage.setVisibility(View.VISIBLE);
			m_tvMessage.setVisibility(View.VISIBLE);
			m_tvMessage.setText(strMessage);
			if (strForegroundColor != null) {
				m_tvMessage.setTextColor(Color.parseColor(strForegroundColor));
			}
			if (font != null) {
				m_tvMessage.setTypeface(font);
			}

			// Caps the scroll view at 210 dp once the text measures taller, so long messages
			// scroll inside a fixed box: if the helper gives 420 px for 210 dp, a 600 px text
			// makes the scroll view 420 px high. The listener stays attached, and runs on every
			// layout pass, until the cap is applied; each call to setMessage adds another one.
			ViewTreeObserver vto = m_tvMessage.getViewTreeObserver();
			if (vto.isAlive()) {
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if(m_tvMessage.getMeasuredHeight() > Utility.convertingDpToPixels(m_tvMessage.getContext(), 210)) {
							ViewGroup.LayoutParams layoutparams = m_svMessage.getLayoutParams();
							layoutparams.height = Utility.convertingDpToPixels(m_svMessage.getContext(), 210);
							m_svMessage.setLayoutParams(layoutparams);

							// The observer is fetched again because the one captured at setup can
							// stop being alive, and removing a listener from a dead observer
							// throws IllegalStateException.
							ViewTreeObserver vto = m_tvMessage.getViewTreeObserver();
							vto.removeOnGlobalLayoutListener(this);
						}
					}
				});
			}
		}
	}

	/**
	 * Same as the String form but keeps the span styling; null, or text that is empty after
	 * toString, hides the message area.
	 */
	public void setMessage(Spanned spanResult, String strForegroundColor, Typeface font) {
		if (spanResult == null || (spanResult != null && spanResult.toString().equals(""))) {
			m_svMessage.setVisibility(View.GONE);
			m_tvMessage.setVisibility(View.GONE);
		} else {
			m_svMessage.setVisibility(View.VISIBLE);
			m_tvMessage.setVisibility(View.VISIBLE);
			m_tvMessage.setText(spanResult);
			if (strForegroundColor != null) {
				m_tvMessage.setTextColor(Color.parseColor(strForegroundColor));
			}
			if (font != null) {
				m_tvMessage.setTypeface(font);
			}

			ViewTreeObserver vto = m_tvMessage.getViewTreeObserver();
			if (vto.isAlive()) {
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if(m_tvMessage.getMeasuredHeight() > Utility.convertingDpToPixels(m_tvMessage.getContext(), 210)) {
							ViewGroup.LayoutParams layoutparams = m_svMessage.getLayoutParams();
							layoutparams.height = Utility.convertingDpToPixels(m_svMessage.getContext(), 210);
							m_svMessage.setLayoutParams(layoutparams);

							ViewTreeObserver vto = m_tvMessage.getViewTreeObserver();
							vto.removeOnGlobalLayoutListener(this);
						}
					}
				});
			}
		}
	}

	/**
	 * Unlike setTitle, the subtitle is shown even when its text is empty.
	 */
	public void setSubTitle(String strSubTitle, String strForegroundColor, Typeface font) {
		if (m_tvSubTitle != null) {
			m_tvSubTitle.setVisibility(View.VISIBLE);
			m_tvSubTitle.setText(strSubTitle);
			if (strForegroundColor != null) {
				m_tvSubTitle.setTextColor(Color.parseColor(strForegroundColor));
			}
			if (font != null) {
				m_tvSubTitle.setTypeface(font);
			}
		}
	}

	/**
	 * Hidden with INVISIBLE, not GONE, so the button keeps its space and the OK button does not
	 * move. The caller's listener is the button's only handler, so it must dismiss the dialog
	 * itself; a null caption keeps the current text.
	 */
	public void setUseCancelButton(boolean bUse, View.OnClickListener listener, String strCaption) {
		m_bUseCancelButton = bUse;
		if (m_bUseCancelButton) {
			m_btnCancel.setVisibility(View.VISIBLE);
			m_btnCancel.setOnClickListener(listener);
		} else {
			m_btnCancel.setVisibility(View.INVISIBLE);
			m_btnCancel.setOnClickListener(null);
		}
		if (strCaption != null) {
			m_btnCancel.setText(strCaption);
		}
	}

	public void setUseOKButton(boolean bUse, View.OnClickListener listener, String strCaption, String strForegroundColor) {
		if (bUse) {
			m_btnOK.setVisibility(View.VISIBLE);
			m_btnOK.setOnClickListener(listener);
		} else {
			m_btnOK.setVisibility(View.INVISIBLE);
			m_btnOK.setOnClickListener(null);
		}

		if (strCaption != null) {
			m_btnOK.setText(strCaption);
		}
		if (strForegroundColor != null) {
			m_btnOK.setTextColor(Color.parseColor(strForegroundColor));
		}
	}

	/**
	 * A positive color resource id is loaded as a ColorStateList, so pressed or disabled states
	 * can use their own colors; 0 keeps the current color.
	 */
	public void setUseOKButton(boolean bUse, View.OnClickListener listener, String strCaption, int foregroundColorResId) {
		if (bUse) {
			m_btnOK.setVisibility(View.VISIBLE);
			m_btnOK.setOnClickListener(listener);
		} else {
			m_btnOK.setVisibility(View.INVISIBLE);
			m_btnOK.setOnClickListener(null);
		}

		if (strCaption != null) {
			m_btnOK.setText(strCaption);
		}
		if (foregroundColorResId > 0) {
			m_btnOK.setTextColor(m_context.getResources().getColorStateList(foregroundColorResId));
		}
	}

	public void setUseCheckboxShowOnce(boolean bUse) {
		setUseCheckboxShowOnce(bUse, null);
	}

	/**
	 * A non-null listener replaces the dialog's own handler on both the row and the checkbox, so
	 * onClick no longer toggles or dismisses for them. Turning the row off only hides it and
	 * leaves its listeners as they were.
	 */
	public void setUseCheckboxShowOnce(boolean bUse, View.OnClickListener listener) {
		m_bUseShowOnce = bUse;
		if (m_bUseShowOnce) {
			m_llShowOnce.setVisibility(View.VISIBLE);
			if (listener != null) {
				m_llShowOnce.setOnClickListener(listener);
				m_cbShowOnce.setOnClickListener(listener);
			} else {
				m_llShowOnce.setOnClickListener(this);
				m_cbShowOnce.setOnClickListener(this);
			}
		} else {
			m_llShowOnce.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Also governs onBackPressed, so turning it off makes the dialog ignore both background taps
	 * and the back key.
	 */
	public void setUseBackgroundClose(boolean bUse) {
		m_bUseBackgroundClose = bUse;
		if (m_bUseBackgroundClose) {
			m_flBackground.setOnClickListener(this);
		} else {
			m_flBackground.setOnClickListener(null);
		}
	}

	public boolean isUseShowOnce() {
		return m_bUseShowOnce;
	}

	/**
	 * Reads the live checkbox state, so it can still be read after the dialog closes; the layout
	 * must contain the checkbox.
	 */
	public boolean isChecked() {
		return m_cbShowOnce.isChecked();
	}

	public void setChecked(boolean bCheck) {
		m_cbShowOnce.setChecked(bCheck);
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog only while background close is on, so both ways out follow the
		// same switch.
		if (m_bUseBackgroundClose) {
			super.onBackPressed();
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		int resid = v.getId();
		// A checkbox has already toggled itself before onClick runs, so only dismissal is needed
		// here.
		if (resid == R.id.custompopup_cb_showonce) {
			if (m_cbShowOnce != null) {
				dismiss();
			}
		} else if (resid == R.id.custompopup_fl_background) {
			dismiss();
		} else if (resid == R.id.custompopup_ll_showonce) {
			// The row is not the checkbox, so it flips the state by hand before dismissing,
			// letting isChecked report the choice afterwards.
			m_cbShowOnce.setChecked(!m_cbShowOnce.isChecked());
			if (m_cbShowOnce != null) {
				dismiss();
			}
		}
	}
}
