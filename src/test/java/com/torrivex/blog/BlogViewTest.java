/*
 * Robolectric tests of the blog screen, run against a stub server whose shared state each test
 * seeds before the screen opens. Each test logs in a member through BlogRun.loggedIn, then adds
 * users, talks, comments, blocks or settings to StubServer.state(). It then opens BlogMainNew and
 * checks the shown texts, list rows, dialogs, icons or started intents. Lists fill asynchronously,
 * so after a tab click or menu choice the tests wait for a given opcode to reach the server and
 * then settle before reading the screen. Screenshots go out through AppRun.shot under fixed names.
 */
package com.torrivex.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.RoundListDialog;
import com.torrivex.widget.customtabview.CustomTabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.State;
import server.StubServer;

/** Viewing a blog (another member's and one's own) with its talk list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogViewTest {

    /**
     * The owner gets a greeting, lists the viewer among its friends and owns two talks, one of
     * them tagged. The owner's name and greeting must appear in the screen texts, and the second
     * talk among the list rows.
     */
    @Test
    public void otherMembersBlogShowsProfileAndTalks() throws Exception {
        State.User me = BlogRun.loggedIn("viewer01");
        State.User owner = StubServer.state().addUser("owner01", "pass1234");
        owner.greeting = "반가워요";
        owner.friends.add(me.no);
        StubServer.state().addTalk(owner.no, "첫 번째 이야기", "여행");
        StubServer.state().addTalk(owner.no, "두 번째 이야기");

        // BlogRun.open takes the blog owner's number and an opcode string, the same one the last
        // check expects among the received opcodes.
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");
        AppRun.shot(blog, "blog-other");
        List<String> texts = AppRun.texts(blog);
        // Printing every text lets a failing run show what the screen actually held.
        System.out.println("blog: " + texts);

        assertTrue(texts.contains("owner01"));
        assertTrue(texts.contains("반가워요"));
        // Talk titles are looked up in the list's row texts, not in the general screen texts used
        // for the profile.
        assertTrue(BlogRun.rowTexts(blog).toString().contains("두 번째 이야기"));
        // containsAll passes whatever the order and allows extra opcodes, so only these three
        // sends are required.
        assertTrue(StubServer.opcodesReceived().containsAll(List.of("00040001", "00021027", "00040002")));
    }

    /**
     * The fixed 411dp by 790dp screen keeps the layout the same on every run, which the tap on the
     * Sort button and the menu screenshot rely on.
     */
    @Test
    @Config(qualifiers = "w411dp-h790dp")
    public void ownBlogListsOwnTalks() throws Exception {
        State.User me = BlogRun.loggedIn("owner02");
        StubServer.state().addTalk(me.no, "내 이야기");
        StubServer.state().addTalk(me.no, "새 이야기");

        // Opening one's own blog passes a different opcode, and the re-sort below waits for that
        // same opcode again.
        BlogMainNew blog = BlogRun.open(me.no, "00030016");
        AppRun.shot(blog, "blog-own");
        List<String> texts = AppRun.texts(blog);
        System.out.println("own blog: " + texts);
        assertTrue(StubServer.opcodesReceived().contains("00033001"));

        // At the list's top, Sort (not the floating Write button) takes the tap; its menu lies on screen.
        AppRun.tap(blog, blog.findViewById(R.id.imageview_tag_sort_button));
        // The tap is expected to have opened a RoundListDialog that is still showing.
        Dialog sort = ShadowDialog.getLatestDialog();
        assertTrue(sort instanceof RoundListDialog && sort.isShowing());
        AppRun.shot(sort, "blog-own-sort");
        ListView choices = sort.findViewById(R.id.roundlist_list);
        // Blank texts in the dialog are dropped first, and the remaining five entries must match
        // exactly and in this order.
        assertEquals(List.of("최신순", "오래된순", "전체 공개", "비밀글", "친구 공개"),
                BlogRun.texts(sort).stream().filter(t -> !t.isBlank()).toList());
        // The opcode count is taken before the tap so the wait only looks at requests sent after
        // it. Opening the blog already sent this opcode, so a check over the whole list would pass
        // at once.
        int sent = StubServer.opcodesReceived().size();
        // Child 1 is the second entry of the menu.
        BlogRun.tap(sort, choices.getChildAt(1));
        AppRun.waitUntil(() -> StubServer.opcodesReceived().subList(sent, StubServer.opcodesReceived().size()).contains("00030016"));
        // The rows are read only after a pause, so the re-sorted data is in place when they are
        // read.
        AppRun.settle(800);
        String rows = BlogRun.rowTexts(blog).toString();
        // The first-added talk must now come before the later one. If either title is missing, the
        // check fails, since an index of -1 fails one of the two comparisons. The row text is
        // passed as the failure message.
        assertTrue(rows, rows.indexOf("내 이야기") >= 0 && rows.indexOf("내 이야기") < rows.indexOf("새 이야기"));
    }

    /**
     * The owner's talk is given talkmode "3", and the viewer leaves a comment on it. After the
     * fourth tab (index 3) is chosen, both the talk's title and the comment must be shown.
     */
    @Test
    public void resumeTabShowsTheSelfIntroductionAndItsComments() {
        State.User me = BlogRun.loggedIn("viewer03");
        State.User owner = StubServer.state().addUser("owner03", "pass1234");
        State.Talk resume = StubServer.state().addTalk(owner.no, "저를 소개합니다");
        resume.talkmode = "3";
        StubServer.state().addComment(resume.no, me.no, "반갑습니다");
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");

        CustomTabLayout tabs = blog.findViewById(R.id.blognew_customtab);
        tabs.getTabButtons().get(3).performClick();
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00001035"));
        AppRun.settle(500);

        // The screen texts and the row texts are joined, because the title and the comment may
        // land in either.
        String shown = AppRun.texts(blog).toString() + BlogRun.rowTexts(blog);
        assertTrue(shown.contains("저를 소개합니다"));
        assertTrue(shown.contains("반갑습니다"));
    }

    /**
     * The viewer's settings hold secretmember.<owner number> = Y before the blog opens. The icon
     * inside tab_view must then have been created from view_off.
     */
    @Test
    public void resumeTabShowsClosedEyeWhileViewingTheOwnerSecretly() {
        State.User me = BlogRun.loggedIn("viewer06");
        State.User owner = StubServer.state().addUser("owner06", "pass1234");
        StubServer.state().addTalk(owner.no, "몰래 보는 소개").talkmode = "3";
        me.settings.put("secretmember." + owner.no, "Y");
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");

        CustomTabLayout tabs = blog.findViewById(R.id.blognew_customtab);
        tabs.getTabButtons().get(3).performClick();
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00001035"));
        AppRun.settle(500);

        ImageView eye = blog.findViewById(R.id.tab_view).findViewById(R.id.tab_view_icon);
        // getCurrent resolves a state-based drawable to the one in use, so the check reads the
        // resource that drawable came from.
        assertEquals(R.drawable.view_off, shadowOf(eye.getDrawable().getCurrent()).getCreatedFromResId());
    }

    /**
     * The viewer blocks the owner. The screen must finish with the block warning as a toast and
     * must never send the blog-opening opcode.
     */
    @Test
    public void blogOfABlockedMemberCloses() {
        State.User me = BlogRun.loggedIn("viewer04");
        State.User owner = StubServer.state().addUser("owner04", "pass1234");
        me.blocks.add(owner.no);

        // The activity is started straight from the intent, and the test only waits for it to
        // finish.
        BlogMainNew blog = AppRun.start(BlogRun.blogIntent(owner.no));
        AppRun.waitUntil(blog::isFinishing);

        assertEquals(blog.getString(R.string.alert_opentalk_waring_blockfriend), BlogRun.lastToast());
        assertTrue(!StubServer.opcodesReceived().contains("00040002"));
    }

    /**
     * Of two talks, only the one given a photo may show on the photo tab (index 1). Clicking the
     * first cell's first child must open TalkView for that talk.
     */
    @Test
    public void photoTabListsPhotoTalksAndOpensOne() {
        BlogRun.loggedIn("viewer05");
        State.User owner = StubServer.state().addUser("owner05", "pass1234");
        StubServer.state().addTalk(owner.no, "글만 있는 이야기");
        State.Talk withPhoto = StubServer.state().addTalk(owner.no, "사진 있는 이야기");
        AppRun.addPhoto(withPhoto, 88);
        BlogMainNew blog = BlogRun.open(owner.no, "00040002");

        CustomTabLayout tabs = blog.findViewById(R.id.blognew_customtab);
        tabs.getTabButtons().get(1).performClick();
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00033012"));
        AppRun.settle(500);
        HeaderFooterGridView list = blog.findViewById(R.id.listView);
        // One row out of the owner's two talks proves the tab lists only the talk with a photo.
        assertEquals(1, list.getUsedAdapter().getCount());
        BlogRun.rowTexts(blog);
        ((ViewGroup) list.getChildViewForIndex(0)).getChildAt(0).performClick();

        Intent talk = AppRun.nextStarted(blog);
        assertEquals(TalkView.class.getName(), talk.getComponent().getClassName());
        // The talk number travels as a string extra under TalkViewIndexKey.
        assertEquals(String.valueOf(withPhoto.no), talk.getStringExtra("TalkViewIndexKey"));
    }
}
