/*
 * Drives a visitor's actions on another member's blog against the stub server and checks both the
 * server's state and what the screen does next. Each test logs in a new member through BlogRun,
 * adds the blog owner to StubServer's state, and opens the blog. It waits for the blog's first
 * list before tapping anything. Taps go through AppRun. The checks either poll the live State
 * records until the server has applied a request, or read the next started activity, the latest
 * dialog or the last toast.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.widget.CustomPopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Adding a friend, greeting, messaging and blocking from someone's blog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogRelationTest {

    @Test
    public void addFriendGreetAndOpenMessages() throws Exception {
        // me and owner are the stub server's live records, so the waits below can watch their
        // friends and blocks sets change as requests arrive.
        State.User me = BlogRun.loggedIn("visitor1");
        State.User owner = StubServer.state().addUser("blogger1", "pass1234");
        // 00040002 is the list opcode that open waits for, and open returns only after that
        // request has been answered and settled.
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");
        AppRun.shot(blog, "blog-other");

        AppRun.tap(blog, blog.findViewById(R.id.blognew_ll_bottombtn_friendstatus));
        // Polls until the owner's number is in the visitor's friend set, which changes only once
        // the stub server has handled the friend request.
        AppRun.waitUntil(() -> me.friends.contains(owner.no));

        AppRun.tap(blog, blog.findViewById(R.id.blognew_ll_bottombtn_greeting));
        // The opcode shows only that the request arrived; the 300 ms settle gives the reply time
        // to be handled before the alarms are read and the next tap is made.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00041006"));
        AppRun.settle(300);
        // The greeting must have left an alarm of type G for the owner from this visitor; anyMatch
        // ignores any other alarms in the state.
        assertTrue(StubServer.state().alarms.stream().anyMatch(a -> a.userno == owner.no && "G".equals(a.type)
                && a.fromuserno == me.no));

        // A second greeting the same day is refused with the server's message.
        AppRun.tap(blog, blog.findViewById(R.id.blognew_ll_bottombtn_greeting));
        // The second tap must end in the server's refusal shown as the app's own toast; the wait
        // ends only when the last toast carries exactly that text.
        AppRun.waitUntil(() -> "오늘은 이미 인사했습니다.".equals(BlogRun.lastToast()));

        AppRun.tap(blog, blog.findViewById(R.id.blognew_ll_bottombtn_message));
        // nextStarted returns the intent the message button started; the two checks pin the target
        // screen and the owner's number passed as a string extra.
        Intent note = AppRun.nextStarted(blog);
        assertEquals(MyBlogNoteDetail.class.getName(), note.getComponent().getClassName());
        assertEquals(String.valueOf(owner.no), note.getStringExtra("frienduserno"));
    }

    @Test
    public void messageRefusedWhenOwnerBlockedMe() {
        State.User me = BlogRun.loggedIn("visitor2");
        State.User owner = StubServer.state().addUser("blogger2", "pass1234");
        // The visitor is put on the owner's block list before the blog opens, so the block is
        // already in place when the message button's request arrives.
        owner.blocks.add(me.no);
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");

        AppRun.tap(blog, blog.findViewById(R.id.blognew_ll_bottombtn_message));
        // The refusal comes in the reply to 00030030, so the screen is settled before the dialog
        // is read.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00030030"));
        AppRun.settle(300);

        // getLatestDialog gives the most recently created dialog; it must be a showing
        // CustomPopupDialog whose texts include the refusal.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomPopupDialog && d.isShowing());
        assertTrue(BlogRun.texts(d).contains("상대방이 쪽지를 받지 않습니다."));
        // No activity may have been started, so the message screen stays closed when the owner has
        // blocked the visitor.
        assertEquals(null, shadowOf(blog).getNextStartedActivity());
    }

    @Test
    public void blockFromMoreMenuOpensBlockList() {
        State.User me = BlogRun.loggedIn("visitor3");
        State.User owner = StubServer.state().addUser("blogger3", "pass1234");
        // The owner starts as the visitor's friend, so the test can show that blocking also
        // removes the friendship.
        me.friends.add(owner.no);
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");

        AppRun.tap(blog, blog.findViewById(R.id.blognew_ll_more));
        AppRun.settle(200);
        // The more button opens a popup menu; getChildAt counts the visible rows, and row 1 is the
        // block entry here.
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView menu = popup.findViewById(R.id.popupmenu_listview);
        BlogRun.tap(popup, menu.getChildAt(1));
        // Blocking first needs OK on a confirmation dialog; only after that does the block show up
        // in the visitor's state.
        BlogRun.clickDialogOk();
        AppRun.waitUntil(() -> me.blocks.contains(owner.no));

        assertFalse(me.friends.contains(owner.no));
        // After blocking, the blog starts the block list screen and finishes itself.
        Intent next = AppRun.nextStarted(blog);
        assertEquals(MyBlogSettingBlock.class.getName(), next.getComponent().getClassName());
        assertTrue(blog.isFinishing());
    }

    @Test
    public void reportFromMoreMenuOnceOnly() {
        State.User me = BlogRun.loggedIn("visitor4");
        State.User owner = StubServer.state().addUser("blogger4", "pass1234");
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");

        // Two identical rounds: the first stores the report, and the second must end with the
        // already-reported toast checked below.
        for (int round = 0; round < 2; round++) {
            AppRun.tap(blog, blog.findViewById(R.id.blognew_ll_more));
            AppRun.settle(200);
            Dialog popup = ShadowDialog.getLatestDialog();
            ListView menu = popup.findViewById(R.id.popupmenu_listview);
            // Row 0 of the more menu opens the report dialog.
            BlogRun.tap(popup, menu.getChildAt(0));
            AppRun.settle(200);
            Dialog report = ShadowDialog.getLatestDialog();
            // accuse_ll2 picks the reason that ends up stored as "02" in the owner's reportedBy
            // map under the visitor's number.
            BlogRun.tap(report, report.findViewById(R.id.accuse_ll2));
            BlogRun.tap(report, report.findViewById(R.id.report_bt));
            // 800 ms lets the report request and its reply finish before the next round opens the
            // menu again.
            AppRun.settle(800);
        }

        assertEquals("02", owner.reportedBy.get(me.no));
        assertEquals(blog.getString(R.string.myblog_setup_accuse_aleady), BlogRun.lastToast());
    }
}
