// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
// Player API): why a player could not be made, with a dialog that tells the user.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /** The YouTube service that plays the videos is not on this device. */
    SERVICE_MISSING("The YouTube app is needed to play this video, and it is not installed.");

    private final String mMessage;

    YouTubeInitializationResult(String message) {
        mMessage = message;
    }

    /**
     * Ignores requestCode and only informs; the library's dialog offers to install YouTube.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
