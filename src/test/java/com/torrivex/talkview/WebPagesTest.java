/*
 * Tests how links lead into in-app screens: a YouTube link in a comment or in a talk's text yields
 * its video id for YouTubePlayerActivity, WebViewActivity loads a given URL under a given title,
 * and NoticeWebActivity's WebViewClient turns app links into TalkView or BlogMainNew intents.
 * WebViews are checked through Robolectric shadows, which record the URLs and HTML loaded but run
 * no script. find walks a view tree to reach a WebView that the player view builds inside itself.
 */
package com.torrivex.talkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.myBlog.YouTubePlayerActivity;
import com.torrivex.activity.openTalk.NoticeWebActivity;
import com.torrivex.activity.talk.TalkView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.State;
import server.StubServer;

/** Attached YouTube videos, and web pages with their notice links into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * A short link in a comment shows an attach view in the comment row that opens the player.
     */
    @Test
    public void commentVideoOpensPlayer() {
        TalkViewRun.loggedIn("watcher01");
        State.User writer = StubServer.state().addUser("writer31", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "영상 모음");
        StubServer.state().addComment(t.no, writer.no, "이거 보세요 https://youtu.be/abcdefghijk");

        TalkView v = TalkViewRun.open(t);
        TalkViewRun.scrollToList(v);
        TalkViewRun.click(v.findViewById(R.id.attach));
        Intent play = shadowOf(v).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(List.of("abcdefghijk"), play.getStringArrayListExtra("videoIds"));

        // The player waits for the device's network before it loads its page into a WebView.
        // Robolectric's WebView runs no script, so the page never reports ready and no video starts.
        YouTubePlayerActivity player = AppRun.start(play);
        // The WebView is created inside the player view, so it is found by searching that view's
        // tree rather than by id.
        WebView page = find(player.findViewById(R.id.youtubeplayerview), WebView.class);
        assertNotNull(page);
        assertTrue(player.findViewById(R.id.youtubeplayerview).isShown());
        android.net.ConnectivityManager cm = AppRun.context().getSystemService(android.net.ConnectivityManager.class);
        // Every network callback registered with ConnectivityManager is told the network is
        // available, which is what lets the player load its page.
        for (android.net.ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(cm.getActiveNetwork());
        }
        // Settling runs the loading work the callbacks posted before the shadow is read.
        AppRun.settle(200);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL html = shadowOf(page).getLastLoadDataWithBaseURL();
        assertNotNull(html);
        // The HTML handed to loadDataWithBaseURL must contain the YT.Player text, showing the
        // player page was loaded.
        assertTrue(html.data.contains("YT.Player"));
    }

    @Test
    public void videoLinkInTalkTextReachesThePlayer() {
        TalkViewRun.loggedIn("watcher02");
        State.User writer = StubServer.state().addUser("writer32", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "노래 추천 https://youtu.be/abcdefghijk 들어 보세요");

        TalkView v = TalkViewRun.open(t);
        TextView text = v.findViewById(R.id.textViewContext);
        // Exactly one URL span is made from the talk text, the link in the middle of the sentence.
        assertEquals(1, text.getUrls().length);
        assertTrue(v.findViewById(R.id.youtube_player).isShown());
        // playYouTubeFromTextViewUrls returns the ids taken from the text view's URL spans, here
        // the single id abcdefghijk.
        assertEquals(List.of("abcdefghijk"), v.playYouTubeFromTextViewUrls());
    }

    @Test
    public void termsPageLoadsItsUrlWithTitle() {
        Intent i = new Intent(AppRun.context(), WebViewActivity.class);
        i.putExtra(WebViewActivity.INTENT_DATA_URL, "http://app.example/terms/privacy.html");
        // With the resource id extra at -1 and a title string given, the title bar shows the
        // string, as the assertion below checks.
        i.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, -1);
        i.putExtra(WebViewActivity.INTENT_DATA_TITLE_STRING, "개인정보 처리방침");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();

        WebView web = a.findViewById(R.id.webView);
        assertEquals("http://app.example/terms/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("개인정보 처리방침", ((TextView) a.findViewById(R.id.tv_titlestring)).getText().toString());

        // The back button finishes the activity rather than going back in the page history.
        AppRun.tap(a, a.findViewById(R.id.imageview_webview_back_button));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noticeLinksOpenTalkAndBlog() {
        Intent i = new Intent(AppRun.context(), NoticeWebActivity.class);
        i.putExtra(NoticeWebActivity.INTENT_DATA_URL, "http://app.example/notice/1.html");
        NoticeWebActivity a = Robolectric.buildActivity(NoticeWebActivity.class, i).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("http://app.example/notice/1.html", shadowOf(web).getLastLoadedUrl());

        // A link with n=t is taken over, and returns true: r=1001 becomes TalkViewUserNO and
        // k=5005 becomes TalkViewIndexKey of a TalkView intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/link?n=t&r=1001&k=5005"));
        Intent talk = shadowOf(a).getNextStartedActivity();
        assertEquals(TalkView.class.getName(), talk.getComponent().getClassName());
        assertEquals("1001", talk.getStringExtra("TalkViewUserNO"));
        assertEquals("5005", talk.getStringExtra("TalkViewIndexKey"));

        // With n=b only r is used, and 1002 becomes the blogno of BlogMainNew.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/link?n=b&r=1002"));
        Intent blog = shadowOf(a).getNextStartedActivity();
        assertEquals(BlogMainNew.class.getName(), blog.getComponent().getClassName());
        assertEquals("1002", blog.getStringExtra("blogno"));

        // Other pages load in place.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://help.example/faq.html"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Depth-first search that checks each view before its children and returns the first one of
     * the given type, the root included, or null when the tree has none.
     */
    @SuppressWarnings("unchecked")
    private static <T> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            // The unchecked cast cannot fail, since isInstance has just matched the view against
            // the type.
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
