// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API).
// There is no YouTube service to play with, so initialize reports SERVICE_MISSING to the
// listener on the main thread and the view stays empty.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class YouTubePlayerView extends ViewGroup implements YouTubePlayer.Provider {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubePlayerView.this,
                        YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }

    /**
     * Lays out no children, unlike the real view, which lays out its player.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
