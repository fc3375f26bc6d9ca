/*
 * Covers the friends side of the main screen against the stub backend. One test checks that the
 * friends tab shows only talks by members the user has added. One checks that a stranger is sent
 * to sign-in, with a return target. The third switches between the three friend lists by
 * delivering the intent the friend screens send back, then opens a follower's blog. Friend
 * relations are set up directly on State.User.friends: adding someone only to your own set makes
 * them "added", both sides make them mutual, and only theirs makes them a follower.
 */
package com.torrivex.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.FriendTalkListAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapterLarge;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.widget.QuickMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The friends tab of the main screen: friends' talks and the three friend lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class HubFriendsTest {

    @Test
    public void friendsTabShowsOnlyFriendsTalks() throws Exception {
        State.User me = HubRun.member("withfriends");
        State.User friend = StubServer.state().addUser("friend1", "pass1234");
        State.User stranger = StubServer.state().addUser("stranger1", "pass1234");
        // A one-way entry in the user's own set is enough for the friend's talks to be shown.
        me.friends.add(friend.no);
        StubServer.state().addTalk(friend.no, "친구가 쓴 글");
        StubServer.state().addTalk(stranger.no, "모르는 사람 글");
        OpenTalkMain main = HubRun.launch(null);
        HubRun.waitFor("00001103");

        AppRun.tap(main, main.findViewById(R.id.friend_talk));
        // Opening the friends tab must send 00001032 and also 00030031, checked below.
        HubRun.waitFor("00001032");
        AppRun.shot(main, "hub-12-friends");

        assertTrue(HubRun.adapter(main) instanceof FriendTalkListAdapter);
        assertEquals(1, HubRun.adapter(main).getCount());
        assertTrue(AppRun.texts(main).contains("친구가 쓴 글"));
        assertFalse(AppRun.texts(main).contains("모르는 사람 글"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.friendListTab).getVisibility());
        assertTrue(StubServer.opcodesReceived().contains("00030031"));
        // Viewing the friends tab must store the "friendupseen" setting for the user on the
        // backend.
        assertTrue(me.settings.containsKey("friendupseen"));
    }

    @Test
    public void quickMenuFriendAsksAStrangerToSignIn() {
        HubRun.stranger();
        OpenTalkMain main = HubRun.launch(null);

        AppRun.tap(main, HubRun.quickMenu(main, QuickMenuView.QuickMenuIndex.MENU_FRIEND));

        Intent next = AppRun.nextStarted(main);
        assertEquals(MyBlogSignIn.class.getName(), next.getComponent().getClassName());
        // The sign-in intent carries the friends tab index and the main screen's class name, so
        // sign-in can come back to that tab.
        assertEquals(OpenTalkMain.TALK_LIST_FRIEND, next.getIntExtra("select_index", -1));
        assertEquals(OpenTalkMain.class.getName(), next.getStringExtra("returnActivityClassName"));
        assertFalse(StubServer.opcodesReceived().contains("00001032"));
    }

    @Test
    public void friendListsShowMutualAddedAndFollowersAndClearTheNewMark() throws Exception {
        State.User me = HubRun.member("popular");
        State.User mutual = StubServer.state().addUser("mutual1", "pass1234");
        State.User added = StubServer.state().addUser("added1", "pass1234");
        State.User follower = StubServer.state().addUser("follower1", "pass1234");
        me.friends.add(mutual.no);
        me.friends.add(added.no);
        // mutual1 lists the user back, which makes that relation mutual; added1 does not.
        mutual.friends.add(me.no);
        // follower1 lists the user while the user does not list them, so they only appear among
        // followers.
        follower.friends.add(me.no);
        // An unread "F" alarm from the follower is what gives that follower a new-friend count of
        // "1" below.
        State.Alarm followed = StubServer.state().addAlarm(me.no, "F", follower.no, String.valueOf(follower.no), "");
        OpenTalkMain main = HubRun.launch(null);

        // The tab is chosen by delivering the same intent the app sends back to the running main
        // screen, not by taps.
        HubRun.deliver(friendTab(1));
        HubRun.waitFor("00030023");
        assertTrue(HubRun.adapter(main) instanceof BlogFriendsPhotoAdapterLarge);
        assertEquals(java.util.List.of("mutual1"), ids(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.friendListTab).getVisibility());

        HubRun.deliver(friendTab(2));
        HubRun.waitFor("00030025");
        // Type 2 lists everyone the user added, mutual or not, in the order they were added.
        assertEquals(java.util.List.of("mutual1", "added1"), ids(main));

        HubRun.deliver(friendTab(3));
        HubRun.waitFor("00030024");
        AppRun.shot(main, "hub-13-followers");
        assertTrue(HubRun.adapter(main) instanceof BlogFriendsPhotoAdapter);
        // Type 3 lists those who added the user: the mutual friend and the follower.
        assertEquals(java.util.List.of("mutual1", "follower1"), ids(main));
        assertEquals("1", ((BlogFriendInfo) HubRun.adapter(main).getItem(1)).getNewfriendcount());

        HubRun.cell(main, 1).performClick();
        Intent blog = AppRun.nextStarted(main);
        assertEquals(BlogMainNew.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(follower.no), blog.getStringExtra("blogno"));
        // Opening the blog also sends 00035003, after which the follower's alarm is read and the
        // row's count drops to "0".
        HubRun.waitFor("00035003");
        assertTrue(followed.read);
        assertEquals("0", ((BlogFriendInfo) HubRun.adapter(main).getItem(1)).getNewfriendcount());
    }

    /** The intent the friend screens send back to the main screen for one of its friend lists. */
    private static Intent friendTab(int friendType) {
        // Built like the app's own return intent; deliver hands it to the running activity through
        // onNewIntent.
        Intent i = new Intent(AppRun.context(), OpenTalkMain.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("select_index", OpenTalkMain.TALK_LIST_FRIEND);
        i.putExtra("friend_type", friendType);
        return i;
    }

    /**
     * Reads getId of every adapter item in adapter order; each item is cast to BlogFriendInfo, so
     * this only applies while a friend list is shown.
     */
    private static java.util.List<String> ids(OpenTalkMain main) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int k = 0; k < HubRun.adapter(main).getCount(); k++) {
            out.add(((BlogFriendInfo) HubRun.adapter(main).getItem(k)).getId());
        }
        return out;
    }
}
