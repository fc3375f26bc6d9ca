/*
 * Robolectric tests of what a comment offers in TalkView, run at a fixed screen size. Each test
 * logs a member in, seeds a writer, a talk and a comment in the stub server, and opens the talk as
 * the feed does. It then reaches an action through the comment's bubble menu, a long press or its
 * more control. It checks the server's Comment and User objects, the toast, broadcasts and started
 * intents. tapBubble climbs from a comment's text to its bubble container.
 */
package com.torrivex.talkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.widget.MoreDialog;
import com.torrivex.widget.MoreDialogReplyMine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The actions a comment's bubble menu, long press and more control offer in the talk view (edit, delete, report, block). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentActionsTest {

    @Test
    public void editAndDeleteOwnComment() {
        State.User me = TalkViewRun.loggedIn("commenter01");
        State.User writer = StubServer.state().addUser("writer21", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "댓글 달린 글");
        // The comment is written by the logged-in member, which is the case the edit and delete
        // actions are tested in.
        State.Comment c = StubServer.state().addComment(t.no, me.no, "내가 쓴 댓글");

        TalkView v = TalkViewRun.open(t);
        tapBubble(v, "내가 쓴 댓글");
        // Menu entries are picked by their resource text, so a renamed string changes which entry
        // is found.
        TalkViewRun.clickMenu(AppRun.context().getString(R.string.popupmenu_talkviewreply_modify));
        // Edit only starts CommentWrite; the test checks its extras (comment number and current
        // text) and never runs it.
        Intent edit = shadowOf(v).getNextStartedActivity();
        assertEquals(CommentWrite.class.getName(), edit.getComponent().getClassName());
        assertEquals(String.valueOf(c.no), edit.getStringExtra("replyNo"));
        assertEquals("내가 쓴 댓글", edit.getStringExtra("content"));

        // A long press on the comment opens its more dialog, whose delete asks first.
        TalkViewRun.longPress(v, TalkViewRun.commentRow(v, "내가 쓴 댓글").findViewById(R.id.tvUserId));
        Dialog more = TalkViewRun.dialog();
        // A long press on the member's own comment is expected to open the MoreDialogReplyMine
        // variant.
        assertTrue(more instanceof MoreDialogReplyMine);
        TalkViewRun.tap(more, more.findViewById(R.id.morereplymine_ll_delete));
        // dialog() returns the last dialog shown, which by now is the delete confirmation above
        // the more dialog.
        TalkViewRun.click(TalkViewRun.dialog().findViewById(R.id.ok_button));
        // The server flag is read only after the delete request has been received.
        TalkViewRun.waitFor("00001004");

        assertTrue(c.deleted);
        assertEquals(AppRun.context().getString(R.string.comment_delete), TalkViewRun.toast());
        assertFalse(AppRun.texts(v).contains("내가 쓴 댓글"));
        // The app is expected to send a REFRESH broadcast so that other screens reload.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.torrivex.broadcastreceiver.REFRESH".equals(i.getAction())));
    }

    @Test
    public void reportOthersComment() throws Exception {
        State.User me = TalkViewRun.loggedIn("reader21");
        State.User writer = StubServer.state().addUser("writer22", "pass1234");
        State.User troll = StubServer.state().addUser("troll21", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "평범한 글");
        // A comment by another member, so its more control should offer the plain MoreDialog.
        State.Comment c = StubServer.state().addComment(t.no, troll.no, "나쁜 댓글");

        TalkView v = TalkViewRun.open(t);
        // The comment's more control offers the report.
        View row = TalkViewRun.commentRow(v, "나쁜 댓글");
        AppRun.shot(v, "talkview-comment-more");
        AppRun.tap(v, row.findViewById(R.id.imageview_more_button));
        Dialog more = TalkViewRun.dialog();
        assertTrue(more instanceof MoreDialog);
        // The first list button in that dialog is the report entry.
        TalkViewRun.tap(more, more.findViewById(R.id.imageview_list_button1));
        TalkViewRun.report();
        TalkViewRun.waitFor("00001021");

        // Reports are keyed by the reporter's number; "01" is the value stored when the first
        // reason (accuse_ll1) is chosen.
        assertEquals("01", c.reports.get(me.no));
        // A report does not delete the comment.
        assertFalse(c.deleted);
    }

    @Test
    public void blockCommenterOpensBlockList() {
        State.User me = TalkViewRun.loggedIn("reader22");
        State.User writer = StubServer.state().addUser("writer23", "pass1234");
        State.User troll = StubServer.state().addUser("troll22", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "또 평범한 글");
        StubServer.state().addComment(t.no, troll.no, "시비 거는 댓글");

        TalkView v = TalkViewRun.open(t);
        tapBubble(v, "시비 거는 댓글");
        TalkViewRun.clickMenu(AppRun.context().getString(R.string.popupmenu_talkviewreply_block));
        TalkViewRun.click(TalkViewRun.dialog().findViewById(R.id.custompopup_btn_ok));
        TalkViewRun.waitFor("00030005");

        // After the block the member's block list holds the commenter, and TalkView opens the
        // block settings and finishes itself.
        assertTrue(me.blocks.contains(troll.no));
        Intent next = AppRun.nextStarted(v);
        assertEquals(MyBlogSettingBlock.class.getName(), next.getComponent().getClassName());
        assertTrue(v.isFinishing());
    }

    /** Taps the bubble of the comment that shows the text. */
    private static void tapBubble(TalkView v, String text) {
        // Rows become child views only once the list has scrolled to them, so the scroll must come
        // before the text search.
        TalkViewRun.scrollToList(v);
        View at = TalkViewRun.withText(v.getWindow().getDecorView(), text);
        // The climb stops at linearContent, the bubble; if the text is missing, at stays null and
        // click throws "no view to click".
        while (at != null && at.getId() != R.id.linearContent) {
            at = (View) at.getParent();
        }
        TalkViewRun.click(at);
    }
}
