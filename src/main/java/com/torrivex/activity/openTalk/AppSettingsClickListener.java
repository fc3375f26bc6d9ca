/*
 * Dialog button listener that opens the system app-details settings screen for the YouTube
 * package, then finishes the activity held by the controller.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
	final YouTubeController outer;
	AppSettingsClickListener(final YouTubeController outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.parse("package:com.google.android.youtube"));
		// The settings screen starts in a new task kept out of history and recents; the
		// controller's context must be an Activity for the finish call below.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		outer.mContext.startActivity(intent);
		((Activity)outer.mContext).finish();
	}
}
