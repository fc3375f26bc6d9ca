/*
 * Dialog button listener that just closes the dialog it belongs to, taking no other action.
 */
package com.torrivex.activity.openTalk;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final YouTubeController outer;
	DismissClickListener(final YouTubeController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
