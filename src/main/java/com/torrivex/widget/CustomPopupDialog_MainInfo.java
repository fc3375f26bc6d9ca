/*
 * Uses the base popup with the main-info layout: the constructor swaps the layout and reruns
 * initControl so the shared fields bind to it.
 */
package com.torrivex.widget;

import android.content.Context;
import android.view.View;

import com.torrivex.R;

public class CustomPopupDialog_MainInfo extends CustomPopupDialog implements View.OnClickListener {
	public CustomPopupDialog_MainInfo(Context context) {
		super(context);
		setContentView(R.layout.dialog_custompopup_maininfo);
		initControl();
	}

	@Override
	protected void initControl() {
		super.initControl();
	}
}
