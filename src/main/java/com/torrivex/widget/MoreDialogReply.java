/*
 * Serves as the base for the reply dialogs: it applies a translucent, title-less theme, keeps the
 * context, and holds the content layout. Subclasses set their own layout and assign m_llContents.
 * setListDialogPosition then moves that layout by its margins. onCreate pads the window root by
 * the system-bar insets and consumes them.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class MoreDialogReply extends Dialog {
	
	Context					m_Context	= null;
	
	/**
	 * Stays null until a subclass assigns it after setting its layout.
	 */
	LinearLayout			m_llContents  = null;
	
	
	public MoreDialogReply(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		m_Context 			= context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, windowInsets) -> {
			Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			v.setBackgroundColor(Color.TRANSPARENT);

			return WindowInsetsCompat.CONSUMED;
		});
	}
	
	private void init()
	{

	}
	
	
	/*
	 * 메뉴의 위치를 지정합니다.
	 */
	public void setListDialogPosition(int left_margin, int top_margin){

			// Does nothing before m_llContents is assigned. The margins are raw pixels with no
			// offset, and the parent must supply LinearLayout params or the cast fails.
			if(m_llContents != null){

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_llContents.getLayoutParams();
				params.leftMargin = left_margin;
				params.topMargin = top_margin;
				m_llContents.setLayoutParams(params);
			}

	}

	public LinearLayout getContentLayout() {
		return m_llContents;
	}

}
