/*
 * Drives the open-talk hub (OpenTalkMain) in Robolectric and checks three of its ways out: tapping
 * a tag in the top strip, the recommend icon and the tag search button. The single test seeds a
 * logged-in user and another member's talk tagged 산책 through DiscoveryRun, then builds the hub and
 * waits until that tag appears in the strip. Each step then reads the Intent its click started
 * with AppRun.nextStarted. That intent is taken before the next click, so every check sees only
 * the launch its own click caused.
 */
package com.torrivex.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.openTalk.RecommendTalk;
import com.torrivex.activity.openTalk.SearchResultView;
import com.torrivex.activity.openTalk.SearchTagView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.State;
import server.StubServer;

/** The hub's ways into tag search and recommended talks: its top-tag strip, recommend icon and tag search button. */
@RunWith(RobolectricTestRunner.class)
public class HubEntryTest {

    @Test
    public void topTagRecommendAndSearchButtonOpenTheirScreens() {
        DiscoveryRun.loggedIn("hubtag01");
        State.User other = DiscoveryRun.member("hubtag02", "2");
        DiscoveryRun.talk(other, "바람 부는 날 산책", "산책");

        OpenTalkMain main = Robolectric.buildActivity(OpenTalkMain.class, new Intent()).setup().get();
        ViewGroup strip = main.findViewById(R.id.customhorizontalscrollview_talkmain_tags_scroll);
        // The strip fills from an asynchronous load, and row returns null until the tag's row
        // exists, so the tap cannot come earlier.
        AppRun.waitUntil(() -> DiscoveryRun.row(strip, "산책") != null);
        // The hub's own loads land first; a late one would redraw the strip under the finger.
        AppRun.settle(200);
        AppRun.tap(main, DiscoveryRun.row(strip, "산책"));
        // Advancing the main looper by 400 ms lets the tap's posted handling run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent result = AppRun.nextStarted(main);
        assertEquals(SearchResultView.class.getName(), result.getComponent().getClassName());
        assertEquals("산책", result.getStringExtra("tagkey"));
        // tagnum must equal the num stored for 산책 in StubServer's state, passed as a string.
        assertEquals(String.valueOf(StubServer.state().tags.get("산책").num), result.getStringExtra("tagnum"));
        assertEquals(SearchResultView.LIST_TYPE_NORMAL, result.getIntExtra("listtype", -1));

        // The recommend icon starts RecommendTalk with no extras checked here.
        main.findViewById(R.id.imageview_talkmain_tags_recommandtalk).performClick();
        assertEquals(RecommendTalk.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());

        main.findViewById(R.id.imageview_tag_search_button).performClick();
        Intent search = AppRun.nextStarted(main);
        assertEquals(SearchTagView.class.getName(), search.getComponent().getClassName());
        // The search button must ask for the people tab through the INTENT_EXTRA_TABTYPE extra.
        assertEquals(SearchTagView.INTENT_EXTRA_TABTYPE_PEOPLE, search.getStringExtra(SearchTagView.INTENT_EXTRA_TABTYPE));
    }
}
