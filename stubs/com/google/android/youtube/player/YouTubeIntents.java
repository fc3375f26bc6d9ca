// Stand-in for com.google.android.youtube.player.YouTubeIntents (YouTube Android Player API):
// intents for the YouTube app, which can be resolved only when that app is installed.
package com.google.android.youtube.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class YouTubeIntents {
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    public static boolean canResolvePlayVideoIntent(Context context) {
        return isYouTubeInstalled(context);
    }

    public static boolean canResolveUploadIntent(Context context) {
        return isYouTubeInstalled(context);
    }

    /**
     * An intent that hands the video to the YouTube app for upload. The video must be a content
     * Uri.
     */
    public static Intent createUploadIntent(Context context, Uri videoUri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(videoUri.getScheme())) {
            throw new IllegalArgumentException("videoUri must be a content:// Uri: " + videoUri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.setPackage(YOUTUBE_PACKAGE);
        return intent;
    }

    private static boolean isYouTubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
