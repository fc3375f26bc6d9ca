/*
 * Plays one video from a list of ids passed in the intent, starting at the given index.
 * playYouTubeFromTextViewUrls registers a listener that loads and plays the chosen id once the
 * player view is ready, or hides the view when no ids were passed. It runs from onCreate and again
 * from onResume. onResume creates the Handler and onPause drops it, and onConfigurationChanged
 * uses that Handler to retry playback one second after a configuration change when youTubePlayer
 * is set.
 */
package com.torrivex.activity.myBlog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.log.KLog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class YouTubePlayerActivity extends SuperYouTubeActivity {
    private static final int REQUEST_CODE_YOUTUBE_PLAYER_ERROR = 10001;
    /**
     * Created in onResume and cleared in onPause, so delayed work is posted only while the
     * activity is resumed.
     */
    private Handler handler;
    private YouTubePlayer youTubePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_my_blog_youtube_player);
        setEmptyTopView();

        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtubeplayerview);

        playYouTubeFromTextViewUrls(playerView);
    }

    @Override
     protected void onTopButtonClick(int id) {
     }
    /**
     * Returns the id list as read, null included; videoIndex defaults to 0 and must be below the
     * list size, because it goes straight into get.
     */
    public List<String> playYouTubeFromTextViewUrls(final YouTubePlayerView playerView) {
        final List<String> videoIds = getIntent().getStringArrayListExtra("videoIds");
        final int       videoIndex = getIntent().getIntExtra("videoIndex", 0);
        if (videoIds != null && videoIds.size() > 0) {

            playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    Log.e("TalkView", "YM ====> onReady : " + youTubePlayer);
                    // Example: ids [a, b, c] with index 2 load c from 0 seconds, then play is
                    // called.
                    youTubePlayer.loadVideo(videoIds.get(videoIndex), 0);
                    youTubePlayer.play();
                }

                @Override
                public void onError(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                    super.onError(youTubePlayer, error);
                    // Errors are only logged; nothing retries or hides the view.
                    Log.e("TalkView", "YM ====> error : " + error.name());
                }
            });

            playerView.addFullscreenListener(new FullscreenListener() {
                @Override
                public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
                    // 	후크하여 뷰에 대한 참조를 얻을 수 있습니다.
                }

                @Override
                public void onExitFullscreen() {

                }
            });

            return videoIds;
        } else {
            // With a missing or empty list the player view is hidden and no listeners are added.
            playerView.setVisibility(View.GONE);
            return videoIds;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (youTubePlayer != null) {

            // 1초 후 재생 중이 아니면 다시 재생한다.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from isPlaying or play is swallowed, so a player in a bad
                        // state leaves playback as it was.
                        boolean isPlaying = youTubePlayer.isPlaying();
                        if (!isPlaying) {
                            youTubePlayer.play();
                        }
                    }
                    catch (Exception e) {
                        // exception ignore
                    }

                }
            }, 1000);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler();
        }

        playYouTubeFromTextViewUrls((YouTubePlayerView) findViewById(R.id.youtubeplayerview));
    }

    @Override
    protected void onPause() {
        handler = null;
        super.onPause();
    }
}
