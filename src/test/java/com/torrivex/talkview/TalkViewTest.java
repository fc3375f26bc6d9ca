/*
 * Robolectric tests of the talk screen against the stub server. They cover its text and tags, the
 * comment, viewer and like lists, secret viewing, the top bar's tags, closing on deleted or
 * private talks, paging of comments, resuming a like after sign-in, and the activities it opens.
 * Most tests log in through TalkViewRun.loggedIn, seed users and talks in StubServer.state(), and
 * open the talk with TalkViewRun.open. After a tab click they wait for that tab's opcode.
 * Comments, viewers and likers share the listViewTalk grid, so tests scroll to the list before
 * reading texts and set the selection back to 0 to reach the tabs again.
 */
package com.torrivex.talkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.widget.HeaderFooterGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** A talk with its comments, viewers and likers, secret viewing, the top bar's tags, and what the screen opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class TalkViewTest {

    @Test
    public void showsTalkCommentsViewersAndLikers() throws Exception {
        State.User me = TalkViewRun.loggedIn("viewer01");
        State.User writer = StubServer.state().addUser("writer01", "pass1234");
        State.User fan = StubServer.state().addUser("fan01", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "오늘 날씨 좋네요", "날씨");
        StubServer.state().addComment(t.no, fan.no, "정말 그래요");
        t.likes.add(fan.no);

        TalkView v = TalkViewRun.open(t);
        AppRun.shot(v, "talkview-talk");
        assertTrue(AppRun.texts(v).toString(), AppRun.texts(v).containsAll(java.util.List.of("오늘 날씨 좋네요", "날씨", "writer01")));
        TalkViewRun.scrollToList(v);
        AppRun.shot(v, "talkview-comments");
        assertTrue(AppRun.texts(v).toString(), AppRun.texts(v).contains("정말 그래요"));
        // Opening the talk records the logged-in member as a viewer, with a view count of 1.
        assertTrue(t.viewers.contains(me.no));
        assertEquals(1, t.viewcount);

        // The viewers tab must list the viewer itself.
        TalkViewRun.click(v.findViewById(R.id.tab_view));
        TalkViewRun.waitFor("00001044");
        TalkViewRun.scrollToList(v);
        AppRun.shot(v, "talkview-viewers");
        assertTrue(AppRun.texts(v).contains("viewer01"));

        // Back up to the tabs, as a swipe down does.
        ((android.widget.ListView) v.findViewById(R.id.listViewTalk)).setSelection(0);
        AppRun.settle(300);
        TalkViewRun.click(v.findViewById(R.id.tab_recommend));
        TalkViewRun.waitFor("00001045");
        TalkViewRun.scrollToList(v);
        // The like tab shows only the liker, not the viewer, so the grid's contents are replaced
        // rather than added to.
        assertTrue(AppRun.texts(v).contains("fan01"));
        assertFalse(AppRun.texts(v).contains("viewer01"));

        // The talk's own like button, under its text.
        ((android.widget.ListView) v.findViewById(R.id.listViewTalk)).setSelection(0);
        AppRun.settle(300);
        // The like button under the talk's text sends its own opcode and adds the viewer to the
        // talk's likes.
        TalkViewRun.click(v.findViewById(R.id.recommandBtn));
        TalkViewRun.waitFor("00001030");
        assertTrue(t.likes.contains(me.no));
    }

    /** A tag under the writer's name in the top bar opens the writer's diary on that tag. */
    @Test
    public void topBarTagOpensDiaryOnThatTag() {
        State.User me = TalkViewRun.loggedIn("viewer07");
        // The viewer's own tagtop holds one entry. The writer's holds two, split by "!", each a
        // tag followed by ":" and a number.
        me.tagtop = "산책:1";
        State.User writer = StubServer.state().addUser("writer07", "pass1234");
        writer.tagtop = "바다:3!산:2";
        State.Talk other = StubServer.state().addTalk(writer.no, "바다에 갔어요", "바다");
        State.Talk mine = StubServer.state().addTalk(me.no, "산책했어요", "산책");

        TalkView v = TalkViewRun.open(other);
        // The second tag slot on another member's talk must open StrangerDiary for the writer,
        // with the second entry's tag selected.
        TalkViewRun.click(v.findViewById(R.id.menubarprofile_ll_tag2));
        Intent diary = shadowOf(v).getNextStartedActivity();
        assertEquals(StrangerDiary.class.getName(), diary.getComponent().getClassName());
        assertEquals(String.valueOf(writer.no), diary.getStringExtra("blogno"));
        assertEquals("산", diary.getStringExtra("intent_extra_diary_selecttag"));

        TalkView own = TalkViewRun.open(mine);
        // On one's own talk, the first tag slot opens MyDiary instead, on the viewer's own tag.
        TalkViewRun.click(own.findViewById(R.id.menubarprofile_ll_tag1));
        Intent myDiary = shadowOf(own).getNextStartedActivity();
        assertEquals(MyDiary.class.getName(), myDiary.getComponent().getClassName());
        assertEquals("산책", myDiary.getStringExtra("intent_extra_diary_selecttag"));
    }

    @Test
    public void deletedTalkClosesWithMessage() {
        TalkViewRun.loggedIn("viewer02");
        State.User writer = StubServer.state().addUser("writer02", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "곧 지울 글");
        t.deleted = true;

        // Started from the feed intent directly, the screen must close with the deleted-talk toast
        // and must never ask for the comment list.
        TalkView v = AppRun.start(TalkViewRun.feedIntent(t));
        AppRun.waitUntil(() -> TalkViewRun.toast() != null);

        assertEquals("삭제되었거나 없는 글입니다.", TalkViewRun.toast());
        assertTrue(v.isFinishing());
        assertFalse(StubServer.opcodesReceived().contains("00001035"));
    }

    @Test
    public void othersPrivateTalkClosesAsSecret() {
        TalkViewRun.loggedIn("viewer06");
        State.User writer = StubServer.state().addUser("writer06", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "나만 보는 글");
        // publicyn "N" on another member's talk makes the screen close with the secret-talk toast,
        // and the view count must stay 0.
        t.publicyn = "N";

        TalkView v = AppRun.start(TalkViewRun.feedIntent(t));
        AppRun.waitUntil(() -> TalkViewRun.toast() != null);

        assertEquals("비밀글입니다.", TalkViewRun.toast());
        assertTrue(v.isFinishing());
        assertEquals(0, t.viewcount);
    }

    @Test
    public void secretViewingHidesViewerFromList() {
        State.User me = TalkViewRun.loggedIn("viewer03");
        State.User writer = StubServer.state().addUser("writer03", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "몰래 볼게요");

        TalkView v = TalkViewRun.open(t);
        // Turning secret viewing on sends its opcode and reloads the viewers. The result must show
        // on the server settings, in the talk's viewer and secretViews lists, on the button's
        // selected state, in SharedSecretManager's flag and on the list.
        TalkViewRun.click(v.findViewById(R.id.imageview_secret_button));
        TalkViewRun.waitFor("00001106");
        TalkViewRun.waitFor("00001044");

        assertEquals("Y", me.settings.get("secretmember." + writer.no));
        assertFalse(t.viewers.contains(me.no));
        assertTrue(t.secretViews.containsKey(me.no));
        assertTrue(v.findViewById(R.id.imageview_secret_button).isSelected());
        assertEquals("Y", SharedSecretManager.getInstance().getSecretFlag(String.valueOf(writer.no)));
        assertFalse(AppRun.texts(v).contains("viewer03"));

        // Turning secret viewing off adds the viewer back as a normal viewer and sets the setting
        // to "N".
        TalkViewRun.click(v.findViewById(R.id.imageview_secret_button));
        AppRun.waitUntil(() -> t.viewers.contains(me.no));
        assertEquals("N", me.settings.get("secretmember." + writer.no));
    }

    @Test
    public void secretVisitCellShowsNoneOfTheViewerItsRowHeldBefore() {
        State.User me = TalkViewRun.loggedIn("viewer08");
        State.User writer = StubServer.state().addUser("writer08", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "많이 본 글");
        // Twenty fans view the talk with times one second apart, from 20000 ms before now for the
        // first to 1000 ms for the last, so the secret viewer ends up last in the list.
        for (int i = 0; i < 20; i++) {
            State.User fan = StubServer.state().addUser("fan08x" + i, "pass1234");
            fan.age = "25";
            t.viewers.add(fan.no);
            t.viewedAt.put(fan.no, System.currentTimeMillis() - 1000L * (20 - i));
        }
        // The secret setting is stored before opening, so the viewer's own visit is recorded as
        // secret.
        me.settings.put("secretmember." + writer.no, "Y");

        TalkView v = TalkViewRun.open(t);
        TalkViewRun.click(v.findViewById(R.id.tab_view));
        TalkViewRun.waitFor("00001044");
        HeaderFooterGridView grid = v.findViewById(R.id.listViewTalk);
        int last = grid.getUsedAdapter().getCount() - 1;
        assertTrue(((UserInfo) grid.getUsedAdapter().getItem(last)).isSecretMember());
        // A swipe up through the viewers, so rows that scroll off come back for the last ones.
        TalkViewRun.scrollToList(v);
        // If the list holds the 20 fans plus the viewer, last is 20, and scrolling runs until
        // position headers + 6 is visible. This recycles cells that earlier showed fans.
        while (grid.getLastVisiblePosition() < grid.getHeaderViewsCount() + last / 3) {
            grid.scrollListBy(200);
            AppRun.settle(50);
        }

        View cell = grid.getChildViewForIndex(last);
        // A secret visit's cell must show an empty name and date, even when reused from a row that
        // had them.
        assertEquals("", ((TextView) cell.findViewById(R.id.tvId)).getText().toString());
        assertEquals("", ((TextView) cell.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void ownSecretTalkRowWithoutWriterNumberStillAsksForTheNextPage() {
        State.User me = TalkViewRun.loggedIn("owner09");
        State.Talk t = StubServer.state().addTalk(me.no, "나만 보는 글");
        t.publicyn = "N";
        // The member's own private talk gets 31 comments, all from the member.
        for (int i = 0; i < 31; i++) {
            StubServer.state().addComment(t.no, me.no, "댓글 " + i);
        }

        TalkView v = TalkViewRun.open(t);
        HeaderFooterGridView list = v.findViewById(R.id.listViewTalk);
        TalkViewCommantAdapter comments = (TalkViewCommantAdapter) list.getUsedAdapter();
        // A comment that came without its writer's member number, last in the list.
        TokViewList row = new TokViewList();
        row.setAttcontent("번호 없는 댓글");
        row.setAttregdate("20261217100000");
        comments.add(row);
        TalkViewRun.scrollToList(v);
        // Scrolling continues until the last row, the one without a writer number, is visible.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(400);
            AppRun.settle(50);
        }
        AppRun.settle(300);

        // Two comment-list requests mean the end of the list still asked for another page after
        // the initial load.
        assertEquals(2, StubServer.opcodesReceived().stream().filter("00001035"::equals).count());
    }

    @Test
    public void loggedOutLikeResumesAfterSignIn() {
        // The backend and permissions are set up, but no one is logged in, so the like button must
        // lead to sign-in first.
        AppRun.backend();
        AppRun.grantPermissions();
        State.User me = StubServer.state().addUser("latecomer01", "pass1234");
        State.User writer = StubServer.state().addUser("writer05", "pass1234");
        State.Talk t = StubServer.state().addTalk(writer.no, "로그인하고 추천할 글");

        TalkView v = TalkViewRun.open(t);
        TalkViewRun.click(v.findViewById(R.id.imageview_recommend_button));
        // The sign-in must be started for a result with REQUEST_CODE_LOGIN, and no like may be
        // recorded yet.
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(v).getNextStartedActivityForResult();
        assertEquals(MyBlogSignIn.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(TalkView.REQUEST_CODE_LOGIN, signIn.requestCode);
        assertTrue(t.likes.isEmpty());

        // The sign-in screen saves the login and returns.
        AppRun.saveLogin("latecomer01", "pass1234", me.no);
        AppRun.context().getSharedPreferences("com.torrivex.hithere", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("settings.session", true).commit();
        // Delivering RESULT_OK, after storing the login and the session flag, must resume the
        // pending like: the resume opcode is sent and the like is added.
        shadowOf(v).receiveResult(signIn.intent, android.app.Activity.RESULT_OK, new Intent());
        TalkViewRun.waitFor("00001122");
        AppRun.waitUntil(() -> t.likes.contains(me.no));
    }

    @Test
    public void opensWriterBlogCommentWriterAndEditor() {
        State.User me = TalkViewRun.loggedIn("viewer04");
        State.User writer = StubServer.state().addUser("writer04", "pass1234");
        State.Talk other = StubServer.state().addTalk(writer.no, "남의 글");
        State.Talk mine = StubServer.state().addTalk(me.no, "내 글");

        TalkView v = TalkViewRun.open(other);
        // The quick-write button opens CommentWrite with the talk's number and its writer's
        // number.
        TalkViewRun.click(v.findViewById(R.id.imageview_quickwrite_button));
        Intent comment = shadowOf(v).getNextStartedActivity();
        assertEquals(CommentWrite.class.getName(), comment.getComponent().getClassName());
        assertEquals(String.valueOf(other.no), comment.getStringExtra("tokViewKey"));
        assertEquals(String.valueOf(writer.no), comment.getStringExtra("talkviewcommantuserno"));

        // Tapping the clickable view holding the writer's name opens that writer's blog.
        TalkViewRun.click(TalkViewRun.clickable(TalkViewRun.withText(v.getWindow().getDecorView(), "writer04")));
        Intent blog = shadowOf(v).getNextStartedActivity();
        assertEquals(BlogMainNew.class.getName(), blog.getComponent().getClassName());
        assertEquals(String.valueOf(writer.no), blog.getStringExtra("blogno"));

        TalkView own = TalkViewRun.open(mine);
        // On one's own talk, the menu entry the test reaches by tag 3 opens the editor with a
        // tokViewHead extra.
        TalkViewRun.click(TalkViewRun.byTag(own.findViewById(R.id.menuButton), 3));
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals(OpenTalkEdit.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.hasExtra("tokViewHead"));
    }
}
