/*
 * Follows a tag search from the blog's search button to DiaryTagSearchView and back. The test
 * starts the search screen itself from the intent the blog asked for. It then passes the result
 * back with receiveResult. The blog must then request the tagged list and show only the talk with
 * the picked tag. Going back to the list top and pressing the all-tags button must request the
 * full list again.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.DiaryTagSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.State;
import server.StubServer;

/** Filtering the blog's tags and picking one narrows the blog's talk list to that tag; "all" widens it again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h700dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryTagSearchTest {

    @Test
    public void filterPickAndListTaggedTalks() {
        BlogRun.loggedIn("tagger01");
        State.User owner = StubServer.state().addUser("tagowner", "pass1234");
        StubServer.state().addTalk(owner.no, "바다 이야기", "바다");
        StubServer.state().addTalk(owner.no, "하늘 이야기", "하늘");
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");

        AppRun.tap(blog, blog.findViewById(R.id.imageview_tag_search_button));
        ShadowActivity.IntentForResult search = shadowOf(blog).getNextStartedActivityForResult();
        assertEquals(DiaryTagSearchView.class.getName(), search.intent.getComponent().getClassName());
        DiaryTagSearchView view = AppRun.start(search.intent);
        ((EditText) view.findViewById(R.id.edittext_diary_search_textinput)).setText("바");
        AppRun.settle(200);
        GridView grid = view.findViewById(R.id.gridview_diary_tag_list);
        assertEquals(1, grid.getAdapter().getCount());
        AppRun.tap(view, grid.getChildAt(0));

        // The tag screen must set result code 179, and that same code is handed to the blog
        // together with the screen's result intent.
        assertEquals(179, shadowOf(view).getResultCode());
        shadowOf(blog).receiveResult(search.intent, 179, shadowOf(view).getResultIntent());
        // The blog answers the picked tag with 00021028; only after that reply is settled are the
        // rows read.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00021028"));
        AppRun.settle(500);
        String shown = BlogRun.rowTexts(blog).toString();
        assertTrue(shown.contains("바다 이야기"));
        assertFalse(shown.contains("하늘 이야기"));

        // Back at the list's top, the all-tags button (not the floating top button) takes the tap.
        AppRun.tap(blog, blog.findViewById(R.id.blognew_iv_listtop));
        AppRun.settle(300);
        // Counting first makes the wait ignore the 00040002 that was sent when the blog opened.
        int sent = StubServer.opcodesReceived().size();
        AppRun.tap(blog, blog.findViewById(R.id.textview_tag_default_button));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().subList(sent, StubServer.opcodesReceived().size()).contains("00040002"));
        AppRun.settle(500);
        assertTrue(BlogRun.rowTexts(blog).toString().contains("하늘 이야기"));
    }
}
