/*
 * Subclasses ProgressDialog without changes, so it behaves exactly like the platform dialog.
 */
package com.torrivex.msg;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a plain ProgressDialog.
 */
public class ProgressDialogEx extends ProgressDialog {

	public ProgressDialogEx(Context context) {
		super(context);
	}
}
