/*
 * An EditText whose context-menu paste inserts only the clip's text, with any styling dropped.
 */
package com.torrivex.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that takes pasted content as plain text only, so no image or styled text gets into
 * the talk.
 */
public class NoImageEditText extends EditText {

	public NoImageEditText(Context context) {
		super(context);
	}

	public NoImageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoImageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Only paste is redirected; cut, copy and other ids pass through unchanged.
		if (id == android.R.id.paste) {
			id = android.R.id.pasteAsPlainText;
		}
		return super.onTextContextMenuItem(id);
	}
}
