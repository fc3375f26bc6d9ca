/*
 * Tests MyBlogFriendUp, reached from the main screen's friend buttons. Its friend_type extra picks
 * the updates feed (-1) or the mutual, added and followers tabs (1, 2 and 3). Each test seeds
 * users, friend links and talks in StubServer's state and opens the screen with FriendsRun.open
 * and an opcode string. It then reads texts, counts and server-side fields. Friend lists here are
 * one-way: a friend counts as mutual only when each user's friends set holds the other's number.
 */
package com.torrivex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The friend hub (mutual / added / followers tabs) and the friend updates feed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendUpTest {

    @Test
    public void mainScreenFriendButtonsOpenTheHub() throws Exception {
        FriendsRun.loggedIn("hub00");
        // The launcher intent goes through OpenTalkIntro and then to the OpenTalkMain it starts;
        // the settle lets the main screen's loads finish before its buttons are clicked.
        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, launch).setup().get();
        OpenTalkMain main = AppRun.start(AppRun.nextStarted(intro));
        AppRun.settle(800);

        // Each pair is a button id and the friend_type it must send, with -1 for the updates feed.
        // getIntExtra defaults to 0, so a missing extra fails every pair.
        int[][] buttons = {{R.id.friend_open_myblogfriendup, -1}, {R.id.together_friend, 1},
                {R.id.my_add_friend, 2}, {R.id.follow_friend, 3}};
        for (int[] b : buttons) {
            FriendsRun.click(main, b[0]);
            Intent next = FriendsRun.nextStarted(main);
            assertEquals(MyBlogFriendUp.class.getName(), next.getComponent().getClassName());
            assertEquals(b[1], next.getIntExtra("friend_type", 0));
        }
    }

    @Test
    public void updatesFeedListsFriendsTalksAndOpensOne() throws Exception {
        State.User me = FriendsRun.loggedIn("hub01");
        // The friend's sex and age are set because the friend's row shows the age, checked below
        // as 27.
        State.User friend = StubServer.state().addUser("pal01", "pass1234");
        friend.sex = "2";
        friend.age = "27";
        me.friends.add(friend.no);
        State.Talk talk = StubServer.state().addTalk(friend.no, "오늘 바다에 다녀왔어요");
        // A talk by a user who is not my friend must not reach the feed.
        StubServer.state().addTalk(StubServer.state().addUser("stranger01", "pass1234").no, "모르는 사람의 글");

        MyBlogFriendUp hub = FriendsRun.open(FriendsRun.friendUpIntent(-1), "00030001");
        AppRun.shot(hub, "friends-updates");
        List<String> texts = AppRun.texts(hub);
        System.out.println("updates: " + texts);
        assertTrue(texts.contains("pal01"));
        assertTrue(texts.contains("오늘 바다에 다녀왔어요"));
        assertFalse(texts.contains("모르는 사람의 글"));
        // The friend's row shows the friend's age.
        ListView list = hub.findViewById(R.id.listViewTalk);
        assertTrue(AppRun.texts(FriendsRun.row(list, "pal01")).contains("27"));

        // The bell of the row turns the friend's new-talk alert on.
        FriendsRun.row(list, "pal01").findViewById(R.id.svReceiveTalk).performClick();
        // Waiting for 00041003 before reading friendTalkAlim keeps the check from running ahead of
        // the request.
        FriendsRun.waitFor("00041003");
        assertEquals("1", me.friendTalkAlim.get(friend.no));

        FriendsRun.clickRow(list, "오늘 바다에 다녀왔어요");
        Intent next = FriendsRun.nextStarted(hub);
        assertEquals(TalkView.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(talk.no), next.getStringExtra("TalkViewIndexKey"));
    }

    @Test
    public void mutualTabCountsFriendsAndOpensManagement() throws Exception {
        State.User me = FriendsRun.loggedIn("hub02");
        State.User both = StubServer.state().addUser("both02", "pass1234");
        State.User added = StubServer.state().addUser("added02", "pass1234");
        me.friends.add(both.no);
        both.friends.add(me.no);
        me.friends.add(added.no);

        MyBlogFriendUp hub = FriendsRun.open(FriendsRun.friendUpIntent(1), "00030023");
        AppRun.shot(hub, "friends-mutual");
        List<String> texts = AppRun.texts(hub);
        System.out.println("mutual: " + texts);
        assertEquals("1", ((android.widget.TextView) hub.findViewById(R.id.friend_count)).getText().toString());
        assertTrue(texts.contains("both02"));
        assertFalse(texts.contains("added02"));
        // The mutual tab's cell for both02 must lay out its photo and name correctly.
        assertCellFits(hub, "both02");

        FriendsRun.click(hub, R.id.friend_manage);
        Intent next = FriendsRun.nextStarted(hub);
        assertEquals(MyBlogFriend.class.getName(), next.getComponent().getClassName());
        // The manage button must open MyBlogFriend in all mode.
        assertEquals("all", next.getStringExtra("mode"));

        // Switching to the added tab must show added02, who is only in my list, with the same cell
        // layout.
        AppRun.tap(hub, hub.findViewById(R.id.imageview_my_add_friend_button));
        FriendsRun.waitForMore("00030025", 0);
        AppRun.shot(hub, "friends-added");
        assertCellFits(hub, "added02");
    }

    /** A friend cell is one column of the grid: its photo, and its name right under the photo, on the screen. */
    private static void assertCellFits(MyBlogFriendUp hub, String name) {
        View grid = hub.findViewById(R.id.listViewTalk);
        android.widget.TextView id = nameView(grid, name);
        // The view two levels above the name TextView is taken as the cell holding the photo.
        View cell = (View) id.getParent().getParent();
        View photo = cell.findViewById(R.id.ivThumbnail);
        assertTrue(photo.isShown() && photo.getHeight() > 0 && id.isShown() && id.getWidth() > 0);
        // A cell narrower than half the grid means at least two columns fit side by side.
        assertTrue(cell.getWidth() * 2 < grid.getWidth());
        int[] photoAt = new int[2];
        int[] idAt = new int[2];
        photo.getLocationInWindow(photoAt);
        id.getLocationInWindow(idAt);
        // The gap is the name's top minus the photo's bottom, in window pixels. It must be at
        // least 0 and under 10 dp, e.g. under 30 px at density 3.
        int gap = idAt[1] - (photoAt[1] + photo.getHeight());
        assertTrue("name " + gap + " px under the photo", gap >= 0 && gap < 10 * hub.getResources().getDisplayMetrics().density);
        // The name's bottom edge must lie within the decor view, so it is not cut off at the
        // bottom of the screen.
        assertTrue(idAt[1] + id.getHeight() <= hub.getWindow().getDecorView().getHeight());
    }

    private static android.widget.TextView nameView(View v, String name) {
        // Depth-first search for a tvId TextView whose text equals name. It returns null when no
        // view matches.
        if (v.getId() == R.id.tvId && name.contentEquals(((android.widget.TextView) v).getText())) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView found = nameView(((android.view.ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readAllMarksTheFeedSeen() throws Exception {
        State.User me = FriendsRun.loggedIn("hub03");
        State.User friend = StubServer.state().addUser("pal03", "pass1234");
        me.friends.add(friend.no);
        StubServer.state().addTalk(friend.no, "새 글");

        MyBlogFriendUp hub = FriendsRun.open(FriendsRun.friendUpIntent(-1), "00030001");
        // Opening the feed alone must not set friendupseen.
        assertFalse(me.settings.containsKey("friendupseen"));

        FriendsRun.click(hub, R.id.friendup_ll_readandcheckall);
        AppRun.waitUntil(() -> me.settings.containsKey("friendupseen"));
        long seen = Long.parseLong(me.settings.get("friendupseen"));
        // The stored value must be a number greater than the first talk's regdate, so read-all
        // records a time after that talk.
        assertTrue(seen > StubServer.state().talkList().get(0).regdate);
    }

    @Test
    public void emptyFeedShowsNoRows() throws Exception {
        FriendsRun.loggedIn("hub04");

        MyBlogFriendUp hub = FriendsRun.open(FriendsRun.friendUpIntent(-1), "00030001");
        ListView list = hub.findViewById(R.id.listViewTalk);
        // With no friends the list shows no text, yet the read-all control stays visible.
        assertTrue(FriendsRun.textsOf(list).isEmpty());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.friendup_ll_readandcheckall).getVisibility());
    }
}
