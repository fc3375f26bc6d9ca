/*
 * Tests of the friend management screen and of member search, run against the stub backend. Each
 * test logs in a fresh member, seeds other members and relations through StubServer.state(), and
 * then drives the screens. After each step it waits for the opcode that the action is expected to
 * send. Checks cover both the backend state (friend lists, blocks, talk alert values, reports) and
 * the texts that remain on screen.
 */
package com.torrivex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.activity.myBlog.MyBlogSearch;
import com.torrivex.net.HttpConnection;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** Managing friends (delete, block, talk alert) and finding a member by ID. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageFriendsTest {

    /** Opens the management screen from the hub's tab, as its manage button does. */
    private static MyBlogFriend openFromHub(int friendType, String hubOpcode, String listOpcode) {
        // Every call passes the same opcode for the hub and for the list, so the hub's request has
        // already been recorded before the management screen opens.
        MyBlogFriendUp hub = FriendsRun.open(FriendsRun.friendUpIntent(friendType), hubOpcode);
        FriendsRun.click(hub, R.id.friend_manage);
        // The management screen is started from the intent the hub actually fired. Because open
        // counts first, it waits for a second request with the same opcode and is not satisfied by
        // the hub's earlier one.
        return FriendsRun.open(FriendsRun.nextStarted(hub), listOpcode);
    }

    @Test
    public void deleteAFriendIAdded() throws Exception {
        State.User me = FriendsRun.loggedIn("mgr01");
        State.User pal = StubServer.state().addUser("pal11", "pass1234");
        pal.greeting = "안녕하세요";
        // Only my list holds pal, so the relation is one-way. This is the kind that friend type 2
        // (added) shows, per friendUpIntent's comment.
        me.friends.add(pal.no);

        MyBlogFriend manage = openFromHub(2, "00030025", "00030025");
        AppRun.shot(manage, "friends-manage");
        List<String> texts = AppRun.texts(manage);
        System.out.println("manage: " + texts);
        assertTrue(texts.contains("pal11"));
        assertTrue(texts.contains("안녕하세요"));

        ListView list = manage.findViewById(R.id.gridViewFriends);
        // The row's action button brings up a confirmation dialog, and its ok button sends the
        // removal.
        FriendsRun.row(list, "pal11").findViewById(R.id.buttonAction).performClick();
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.ok_button);
        FriendsRun.waitFor("00030005");

        // The change is checked on both sides: the backend's friend list no longer holds pal, and
        // the row is gone from the screen.
        assertFalse(me.friends.contains(pal.no));
        assertFalse(AppRun.texts(manage).contains("pal11"));
    }

    @Test
    public void blockAFollower() throws Exception {
        State.User me = FriendsRun.loggedIn("mgr02");
        State.User fan = StubServer.state().addUser("fan12", "pass1234");
        fan.friends.add(me.no);

        MyBlogFriend manage = openFromHub(3, "00030024", "00030024");
        ListView list = manage.findViewById(R.id.gridViewFans);
        FriendsRun.row(list, "fan12").findViewById(R.id.buttonAction).performClick();
        // The block confirmation uses a different popup layout from the delete one, so its ok
        // button has another id. Block and delete still wait on the same opcode.
        FriendsRun.click(FriendsRun.dialog().getWindow().getDecorView(), R.id.custompopup_btn_ok);
        FriendsRun.waitFor("00030005");

        assertTrue(me.blocks.contains(fan.no));
        assertFalse(AppRun.texts(manage).contains("fan12"));
    }

    @Test
    public void talkAlertSwitchInNormalMode() throws Exception {
        State.User me = FriendsRun.loggedIn("mgr03");
        State.User pal = StubServer.state().addUser("pal13", "pass1234");
        me.friends.add(pal.no);
        pal.friends.add(me.no);
        // The alert value starts at "1", so that switching it can be seen as a change to "2".
        me.friendTalkAlim.put(pal.no, "1");

        MyBlogFriend manage = openFromHub(1, "00030023", "00030023");
        // The setup button switches the screen into the mode whose title is myblogfriend_title_2.
        // The talk switch is reached in the rows only after that switch.
        FriendsRun.click(manage, R.id.imageview_friend_setup_button);
        assertEquals(AppRun.context().getString(R.string.myblogfriend_title_2),
                ((TextView) manage.findViewById(R.id.tv_titlestring)).getText().toString());

        ListView list = manage.findViewById(R.id.gridViewAll);
        FriendsRun.row(list, "pal13").findViewById(R.id.svReceiveTalk).performClick();
        FriendsRun.waitFor("00041003");
        assertEquals("2", me.friendTalkAlim.get(pal.no));
    }

    @Test
    public void reportAMemberOnce() throws Exception {
        State.User me = FriendsRun.loggedIn("mgr07");
        State.User rude = StubServer.state().addUser("rude17", "pass1234");
        // Opened directly without a mode extra, because this test needs only the screen as the
        // context and the owner of the sender.
        MyBlogFriend manage = FriendsRun.open(new Intent(AppRun.context(), MyBlogFriend.class), "00030023");

        // The report BlogMainNew sends for a member, through MyBlogFriend's sender.
        String[] results = new String[2];
        // Sends the same report twice with the same reason. The first gives "0000" and the second
        // "0001", and the stored reason stays "03", so a repeat report does not overwrite the
        // first one.
        for (int i = 0; i < 2; i++) {
            // The lambda and the handler can only capture effectively final variables, so the loop
            // index is copied, and each result goes into an array slot rather than a local.
            final int k = i;
            MyBlogFriend.netCmdPushXMLToFriendAccuse("03", String.valueOf(rude.no), manage, new android.os.Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // Any other message kind is ignored and leaves the slot null.
                    if (msg.what != HttpConnection.DID_SUCCEED) {
                        return;
                    }
                    String xml = (String) msg.obj;
                    // The offset 8 is the length of "<result>". For example,
                    // "<a><result>0000</result></a>" gives "0000".
                    results[k] = xml.substring(xml.indexOf("<result>") + 8, xml.indexOf("</result>"));
                }
            });
            AppRun.waitUntil(() -> results[k] != null);
        }
        assertEquals("0000", results[0]);
        assertEquals("0001", results[1]);
        assertEquals("03", rude.reportedBy.get(me.no));
    }

    @Test
    public void noFriendsYetSaysSo() throws Exception {
        FriendsRun.loggedIn("mgr04");

        // With no friends at all, the "all" mode shows its empty-list sentence instead of rows.
        MyBlogFriend manage = FriendsRun.open(new Intent(AppRun.context(), MyBlogFriend.class)
                .putExtra("mode", "all"), "00030023");
        assertTrue(AppRun.texts(manage).contains("아직 서로 추가한 친구가 없습니다."));
    }

    @Test
    public void findAMemberByIdAndOpenTheBlog() throws Exception {
        State.User me = FriendsRun.loggedIn("mgr05");
        State.User target = StubServer.state().addUser("sunny15", "pass1234");
        StubServer.state().addUser("cloudy15", "pass1234");
        State.User blocked = StubServer.state().addUser("sunset15", "pass1234");
        // Three members: one that matches "sun", one that does not, and one that matches but is
        // blocked. Only sunny15 should be listed.
        me.blocks.add(blocked.no);

        MyBlogFriend manage = FriendsRun.open(new Intent(AppRun.context(), MyBlogFriend.class), "00030023");
        FriendsRun.click(manage, R.id.imageview_friend_search_button);
        Intent next = FriendsRun.nextStarted(manage);
        assertEquals(MyBlogSearch.class.getName(), next.getComponent().getClassName());
        MyBlogSearch search = AppRun.start(next);

        ((TextView) search.findViewById(R.id.searchText)).setText("sun");
        FriendsRun.waitFor("00030026");
        AppRun.shot(search, "friends-search");
        List<String> texts = AppRun.texts(search);
        System.out.println("search: " + texts);
        assertTrue(texts.contains("sunny15"));
        assertFalse(texts.contains("cloudy15"));
        assertFalse(texts.contains("sunset15"));

        FriendsRun.clickRow(search.findViewById(R.id.friendList), "sunny15");
        Intent blog = FriendsRun.nextStarted(search);
        assertEquals(BlogMainNew.class.getName(), blog.getComponent().getClassName());
        // The blog screen gets the member's number as a String extra.
        assertEquals(String.valueOf(target.no), blog.getStringExtra("blogno"));
    }

    @Test
    public void searchWithoutMatchShowsNone() throws Exception {
        FriendsRun.loggedIn("mgr06");

        // Search is started directly. The empty-result text is checked after the request
        // completes.
        MyBlogSearch search = AppRun.start(new Intent(AppRun.context(), MyBlogSearch.class));
        ((TextView) search.findViewById(R.id.searchText)).setText("nobody");
        FriendsRun.waitFor("00030026");
        assertTrue(AppRun.texts(search).contains(AppRun.context().getString(R.string.search_none)));
    }
}
