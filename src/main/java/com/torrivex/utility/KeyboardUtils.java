package com.torrivex.utility;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

	/**
	 * Hides the soft keyboard that the given view's window shows.
	 */
	public static void hideKeyboard(Context context, View view) {
		// The view supplies the window token, the input method service is looked up on each call,
		// and flag 0 passes no hide options.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
