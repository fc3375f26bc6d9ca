/*
 * Checks the my-comments screen. The comment() helper plants comments straight into the stub
 * backend: one by the member and one by another writer, both on the same talk. Only the member's
 * own comment may be listed. The test then selects all, confirms the dialog, and checks that only
 * the member's comment was deleted and that the empty-list text appears.
 */
package com.torrivex.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** My comments: listed from the comments I wrote, the selected ones deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyReplyTest {

    @Test
    public void selectedCommentsAreDeleted() throws Exception {
        State.User u = SettingsRun.login("reply01", "pass1234");
        State.User w = StubServer.state().addUser("writer03", "pass1234");
        State.Talk t = SettingsRun.talk(w, "댓글 달린 톡");
        State.Comment mine = comment(t, u, "내댓글하나");
        State.Comment theirs = comment(t, w, "남의댓글");

        MyReplyActivity replies = SettingsRun.openFromHub("내가 쓴 댓글");
        AppRun.waitUntil(() -> AppRun.texts(replies).contains("내댓글하나"));
        assertFalse(AppRun.texts(replies).contains("남의댓글"));
        AppRun.shot(replies, "settings-myreply");

        // The clicks go in this order: enter selection, select all, delete selected. A
        // confirmation dialog follows before any request is sent.
        SettingsRun.click(replies, R.id.myreply_tv_deleteselection);
        SettingsRun.click(replies, R.id.myreply_tv_selectall);
        SettingsRun.click(replies, R.id.myreply_tv_deleteselecteditem);
        AppRun.settle(100);
        Dialog d = SettingsRun.dialog();
        d.findViewById(R.id.custompopup_btn_ok).performClick();

        AppRun.waitUntil(() -> mine.deleted);
        // Only listed rows were selected, so the other writer's comment must survive.
        assertFalse(theirs.deleted);
        AppRun.waitUntil(() -> AppRun.texts(replies).contains("내가 쓴 댓글이 없습니다."));
        assertTrue(StubServer.opcodesReceived().contains("00034010"));
    }

    /**
     * Comment numbers start at 80000 and go up by one per call, so each planted comment gets its
     * own key in the comments map.
     */
    private static int nextComment = 80000;

    /**
     * Builds a comment on talk t by writer, stamped with the current time, and stores it in the
     * stub's comments map under its new number.
     */
    static State.Comment comment(State.Talk t, State.User writer, String content) {
        State.Comment c = new State.Comment();
        c.no = nextComment++;
        c.tockno = t.no;
        c.userno = writer.no;
        c.content = content;
        c.regdate = System.currentTimeMillis();
        StubServer.state().comments.put(c.no, c);
        return c;
    }
}
