/*
 * Covers the storage screen, MyBlogStorage, which lists scrapped, recently viewed and liked talks
 * and received greetings through separate hub entries and tabs. Tests plant talks, views, likes
 * and alarms in the stub backend and open the matching entry. They check which talks are listed,
 * then remove a row by long press or by the row's delete button. Finally they confirm that the
 * backend lost the record and that the row disappeared.
 */
package com.torrivex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogStorage;
import com.torrivex.activity.talk.TalkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Storage: scraps, recently viewed and liked talks, greetings received. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageTest {

    @Test
    public void scrappedTalkIsListedAndRemoved() throws Exception {
        State.User u = SettingsRun.login("store01", "pass1234");
        State.User w = StubServer.state().addUser("writer01", "pass1234");
        State.Talk t = SettingsRun.talk(w, "스크랩해 둔 톡");
        // A second talk by the same writer that must never appear, showing the list holds only
        // scraps.
        SettingsRun.talk(w, "스크랩하지 않은 톡");
        // The member opens the talk from the feed and scraps it there.
        TalkView view = AppRun.start(new Intent(AppRun.context(), TalkView.class).putExtra("talkViewMode", 1)
                .putExtra("TalkViewIndexKey", String.valueOf(t.no)).putExtra("TalkViewUserNO", String.valueOf(w.no)));
        // Waits for 00001036 to arrive and gives the screen time to bind before the scrap tap.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00001036"));
        AppRun.settle(500);
        view.findViewById(R.id.talkview_iv_scrap).performClick();
        AppRun.waitUntil(() -> t.scraps.contains(u.no));
        // Viewing the talk also records it among the member's recent views.
        assertTrue(u.recentViews.containsKey(t.no));

        MyBlogStorage storage = SettingsRun.openFromHub("스크랩");
        AppRun.waitUntil(() -> AppRun.texts(storage).contains("스크랩해 둔 톡"));
        assertFalse(AppRun.texts(storage).contains("스크랩하지 않은 톡"));
        AppRun.shot(storage, "settings-storage-scrap");

        ListView list = storage.findViewById(R.id.listView);
        View row = list.getChildAt(0);
        // A long press on a row, as the list reports it.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, list.getItemIdAtPosition(0));

        AppRun.waitUntil(() -> t.scraps.isEmpty());
        AppRun.waitUntil(() -> !AppRun.texts(storage).contains("스크랩해 둔 톡"));
        assertTrue(StubServer.opcodesReceived().contains("00001042"));
    }

    @Test
    public void recentAndLikedTalksAreListedAndDropped() {
        State.User u = SettingsRun.login("store02", "pass1234");
        State.User w = StubServer.state().addUser("writer02", "pass1234");
        State.Talk seen = SettingsRun.talk(w, "최근에 본 톡");
        // Recent views are keyed by talk number, with the view time as the value.
        u.recentViews.put(seen.no, System.currentTimeMillis());
        State.Talk liked = SettingsRun.talk(w, "추천한 톡 하나");
        liked.likes.add(u.no);

        MyBlogStorage storage = SettingsRun.openFromHub("최근 본 톡");
        AppRun.waitUntil(() -> AppRun.texts(storage).contains("최근에 본 톡"));
        // Liked talks belong to another tab, so they must not appear on the recent tab.
        assertFalse(AppRun.texts(storage).contains("추천한 톡 하나"));
        deleteFirstRow(storage);
        AppRun.waitUntil(() -> u.recentViews.isEmpty());

        // Switching to the recommend tab loads the liked talks.
        SettingsRun.click(storage, R.id.tab_recommend);
        AppRun.waitUntil(() -> AppRun.texts(storage).contains("추천한 톡 하나"));
        deleteFirstRow(storage);
        AppRun.waitUntil(() -> liked.likes.isEmpty());
        AppRun.waitUntil(() -> !AppRun.texts(storage).contains("추천한 톡 하나"));
    }

    @Test
    public void greetingOpensTheSendersBlog() {
        State.User u = SettingsRun.login("store03", "pass1234");
        State.User f = StubServer.state().addUser("hello01", "pass1234");
        State.Alarm a = new State.Alarm();
        a.no = 7001;
        a.userno = u.no;
        // A greeting alarm of type G for the member, sent by f. The list is expected to show the
        // sender's id, and tapping it opens the sender's blog.
        a.type = "G";
        a.fromuserno = f.no;
        a.regdate = System.currentTimeMillis();
        StubServer.state().alarms.add(a);

        MyBlogStorage storage = SettingsRun.openFromHub("받은 인사");
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030064"));
        AppRun.waitUntil(() -> AppRun.texts(storage).contains("hello01"));

        ListView list = storage.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent blog = AppRun.nextStarted(storage);
        assertEquals("com.torrivex.activity.blog.BlogMainNew", blog.getComponent().getClassName());
        // The blog screen receives the sender's number as a string extra.
        assertEquals(String.valueOf(f.no), blog.getStringExtra("blogno"));
    }

    /**
     * A row delete goes through a dialog whose delete entry is clicked here. The settles let the
     * list lay out and then the dialog appear.
     */
    private static void deleteFirstRow(MyBlogStorage storage) {
        AppRun.settle(100);
        ListView list = storage.findViewById(R.id.listView);
        list.getChildAt(0).findViewById(R.id.buttonScrapDelete).performClick();
        AppRun.settle(100);
        Dialog d = SettingsRun.dialog();
        d.findViewById(R.id.moredialog_deletetalk_content).performClick();
    }
}
