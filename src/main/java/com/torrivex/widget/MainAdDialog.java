/*
 * A full-screen translucent dialog without a title bar showing view_main_ad_dialog; it closes
 * through btn_close, or through back since it stays cancelable.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torrivex.R;

/**
 * The notice shown once per build over the main screen; the close button dismisses it.
 */
public class MainAdDialog extends Dialog {

	public MainAdDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main_ad_dialog);
		findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
	}
}
