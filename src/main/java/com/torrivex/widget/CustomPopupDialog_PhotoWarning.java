/*
 * Uses the base popup with the photo-warning layout: the constructor swaps the layout and reruns
 * initControl to rebind the shared fields.
 */
package com.torrivex.widget;

import android.content.Context;
import android.view.View;

import com.torrivex.R;

public class CustomPopupDialog_PhotoWarning extends CustomPopupDialog implements View.OnClickListener {
	public CustomPopupDialog_PhotoWarning(Context context) {
		super(context);
		setContentView(R.layout.dialog_custompopup_photo_warning);
		initControl();
	}

	@Override
	protected void initControl() {
		super.initControl();
	}
}
