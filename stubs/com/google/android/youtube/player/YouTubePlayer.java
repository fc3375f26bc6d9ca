// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API): the
// player interface with its listeners. No player is ever made here (see YouTubePlayerView).
package com.google.android.youtube.player;

import java.util.List;

/**
 * Declares only part of the library's player methods; loadVideo, pause and others are absent from
 * this stub.
 */
public interface YouTubePlayer {

    /** A view or fragment that can hold a player. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    /**
     * Lists three reasons, while the library's ErrorReason has more, such as EMBEDDING_DISABLED.
     */
    enum ErrorReason {
        NETWORK_ERROR,
        NOT_PLAYABLE,
        UNKNOWN
    }

    boolean isPlaying();

    void play();

    int getCurrentTimeMillis();

    void release();

    void setFullscreen(boolean fullscreen);

    void seekToMillis(int millis);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreenControlFlags(int flags);

    void cueVideos(List<String> videoIds);

    boolean hasNext();

    void next();
}
