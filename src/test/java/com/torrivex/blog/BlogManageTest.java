/*
 * Exercises the owner's delete mode on the own blog: ticking one row and deleting the selection,
 * and deleting everything. It also covers pinning a talk with a long press and the dialog's OK.
 * The backend's State and its opcode log judge each step, and the rows on screen are read back
 * afterwards.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.widget.HeaderFooterGridView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The owner deletes selected or all talks of the blog and pins one to the top. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogManageTest {

    @Test
    public void ownerDeletesSelectedTalkAndPinsAnother() throws Exception {
        State.User me = BlogRun.loggedIn("owner03");
        State.Talk first = StubServer.state().addTalk(me.no, "오래된 이야기");
        State.Talk second = StubServer.state().addTalk(me.no, "지울 이야기");
        BlogMainNew blog = BlogRun.open(me.no, "00030016");
        HeaderFooterGridView list = blog.findViewById(R.id.listView);
        AppRun.shot(blog, "blog-own");

        AppRun.tap(blog, blog.findViewById(R.id.blognew_tv_deletetalklist));
        BlogRun.rowTexts(blog);
        // Row 0 shows the talk added last, so ticking it selects second, not first.
        AppRun.tap(blog, list.getChildViewForIndex(0).findViewById(R.id.ll_deletecheck));
        AppRun.tap(blog, blog.findViewById(R.id.tv_deleteselecteditem));
        BlogRun.clickDialogOk();
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00002000"));
        AppRun.settle(500);

        assertTrue(second.deleted);
        assertFalse(first.deleted);
        String shown = BlogRun.rowTexts(blog).toString();
        assertFalse(shown.contains("지울 이야기"));
        assertTrue(shown.contains("오래된 이야기"));

        ((ViewGroup) list.getChildViewForIndex(0)).getChildAt(0).performLongClick();
        // The long press on row 0's first child, now the remaining first talk, opens the dialog
        // that this OK confirms.
        BlogRun.clickDialogOk();
        AppRun.waitUntil(() -> first.stick);
        // Exactly one 00030051 must be sent, so one confirmation makes a single pin request.
        assertEquals(1, StubServer.opcodesReceived().stream().filter("00030051"::equals).count());
    }

    @Test
    public void deleteAllEmptiesTheBlog() {
        State.User me = BlogRun.loggedIn("owner04");
        StubServer.state().addTalk(me.no, "하나");
        StubServer.state().addTalk(me.no, "둘");
        BlogMainNew blog = BlogRun.open(me.no, "00030016");

        AppRun.tap(blog, blog.findViewById(R.id.blognew_tv_deletetalklist));
        AppRun.tap(blog, blog.findViewById(R.id.tv_selectall));
        BlogRun.clickDialogOk();
        // The wait needs a 00030016 after 00002001, so the rows read below come from a reload
        // after the delete-all.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00002001")
                && StubServer.opcodesReceived().lastIndexOf("00030016") > StubServer.opcodesReceived().indexOf("00002001"));
        AppRun.settle(500);

        assertTrue(StubServer.state().talkList().isEmpty());
        List<String> texts = BlogRun.rowTexts(blog);
        // With no talks left, the list shows the empty-blog text as a row.
        assertTrue(texts.contains(blog.getString(R.string.no_talk_list_blog)));
    }
}
