/*
 * Opens screens built straight from an intent carrying the extras each one reads, one screen per
 * test, for a member logged in through AppRun.loggedIn. The tests then tap through tabs and
 * buttons against the stub server. open() gives each screen a calling activity before setup, waits
 * for loading, and writes a screenshot. Some tests only check that taps reach their controls
 * without failing. Others wait until the stub records an effect, such as a deleted scrap, a report
 * reason or a like, or until the screen's texts change; sent() counts opcodes so a test can see
 * that a tab tap produced a new request.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMain;
import com.torrivex.activity.blog.MyPhotoLife;
import com.torrivex.activity.location.MoimEdit;
import com.torrivex.activity.myBlog.MyBlogAccount;
import com.torrivex.activity.myBlog.MyBlogComment;
import com.torrivex.activity.myBlog.MyBlogNote;
import com.torrivex.activity.myBlog.MyBlogScrap;
import com.torrivex.activity.myBlog.ResumeActivity;
import com.torrivex.activity.openTalk.OpenTalkCommentEx;
import com.torrivex.activity.openTalk.MyTalkAllView;
import com.torrivex.activity.openTalk.OpenTalkAccuse;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.QuickMenuView;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

/** The screens nothing in the app starts: each opens with the extras its code reads, for a member. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnstartedScreensTest {

    /** Starts the screen as if for a result from the hub (MyTalkAllView reads its caller), and shoots it. */
    private static <T extends Activity> T open(Class<T> type, Intent intent, String name) throws Exception {
        // The calling activity must be set on the shadow before setup(), because onCreate runs
        // inside setup and may read it there.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        shadowOf(c.get()).setCallingActivity(new ComponentName(AppRun.context(), OpenTalkMain.class));
        T a = c.setup().get();
        // Gives background loads time to finish, so the screenshot shows the loaded screen.
        AppRun.settle(800);
        AppRun.shot(a, name);
        return a;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(AppRun.context(), type);
    }

    /** Taps each child of a tab bar (MultiButton, or a row of tab views). */
    private static void tapEach(Activity a, android.view.ViewGroup tabs) {
        // Each tap is followed by a short settle, so a tab's load has started before the next tab
        // is touched.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            AppRun.tap(a, tabs.getChildAt(i));
            AppRun.settle(200);
        }
    }

    @Test
    public void scrapListLiesAboveTheQuickMenuAndDeletesAScrap() throws Exception {
        // The scraps set on the talk is what the stub serves as the member's scrap list, and what
        // the delete must empty.
        State.User me = AppRun.loggedIn("scrap01", "pass1234");
        State.Talk t = StubServer.state().addTalk(StubServer.state().addUser("scrap02", "pass1234").no, "스크랩한 이야기");
        t.scraps.add(me.no);
        MyBlogScrap scrap = open(MyBlogScrap.class, intent(MyBlogScrap.class), "unstarted-scrap");
        // The list must be taller than half the window; for example, a window 1480 px high needs a
        // list over 740 px.
        assertTrue(scrap.findViewById(R.id.listView).getHeight() > scrap.getWindow().getDecorView().getHeight() / 2);
        // The talk tab is the one a first visit opens; the message tab's list (00034005) goes unserved.
        AppRun.waitUntil(() -> AppRun.texts(scrap).contains("스크랩한 이야기"));
        // The row's delete button, the delete of its menu, and the OK of the question.
        android.widget.ListView list = scrap.findViewById(R.id.listView);
        // The first row after the list's headers is the scrapped talk. Its delete button opens a
        // menu, and that menu's delete asks for confirmation.
        AppRun.tap(scrap, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.buttonScrapDelete));
        Dialog menu = AccountRun.dialogHaving(R.id.moredialog_deletetalk_iv_delete);
        AppRun.tap(menu, menu.findViewById(R.id.moredialog_deletetalk_iv_delete));
        Dialog ask = AccountRun.dialogHaving(R.id.ok_button);
        AppRun.tap(ask, ask.findViewById(R.id.ok_button));
        // Waits until the scrap is gone from the stub's talk, then checks the delete opcode and
        // that the row has left the screen.
        AppRun.waitUntil(() -> t.scraps.isEmpty());
        assertTrue(StubServer.opcodesReceived().contains("00001042"));
        AppRun.waitUntil(() -> !AppRun.texts(scrap).contains("스크랩한 이야기"));
        AppRun.shot(scrap, "unstarted-scrap-deleted");
    }

    @Test
    public void noteTabsAndActionsShow() throws Exception {
        AppRun.loggedIn("note01", "pass1234");
        MyBlogNote note = open(MyBlogNote.class, intent(MyBlogNote.class), "unstarted-note");
        // Taps each tab of the note screen. The delete-all and more buttons are then pressed only
        // to show that they react without failing.
        tapEach(note, note.findViewById(R.id.linearlayout_commentnote_layout));
        AppRun.tap(note, note.findViewById(R.id.textview_myblognote_alldelete_button));
        AppRun.tap(note, note.findViewById(R.id.imageview_myblognote_more_button));
    }

    @Test
    public void commentTabsShow() throws Exception {
        AppRun.loggedIn("cmt01", "pass1234");
        MyBlogComment comment = open(MyBlogComment.class, intent(MyBlogComment.class), "unstarted-comment");
        // The comment screen has two tab rows, and after tapping through both the list must still
        // fill more than half the window.
        tapEach(comment, comment.findViewById(R.id.multiBtnComment));
        tapEach(comment, comment.findViewById(R.id.linearlayout_commentnote_layout));
        assertTrue(comment.findViewById(R.id.listView).getHeight() > comment.getWindow().getDecorView().getHeight() / 2);
    }

    /**
     * Leaving the comment or note screen for the hub through the quick menu closes it, even when the
     * server does not mark the notes read.
     */
    @Test
    public void commentAndNoteScreensCloseWhenLeftThroughTheQuickMenu() throws Exception {
        AppRun.loggedIn("leave01", "pass1234");
        // The same steps run for both screens, and one logged-in member serves both.
        for (Class<? extends Activity> type : List.of(MyBlogComment.class, MyBlogNote.class)) {
            Activity a = open(type, intent(type), "unstarted-leave-" + type.getSimpleName());
            // A press held on the refresh button opens the quick menu.
            View refresh = a.findViewById(R.id.refreshBtn);
            View talk = a.findViewById(R.id.quickMenu).findViewWithTag(QuickMenuView.QuickMenuIndex.MENU_OPENTALK_MAIN);
            // pressUntil keeps the press held until the hub entry of the quick menu is shown,
            // since a plain tap would not open the menu.
            AppRun.pressUntil(a, refresh, talk::isShown);
            AppRun.tap(a, talk);
            AppRun.settle(200);
            // The screen's name is the failure message, so a failure shows which screen stayed
            // open.
            assertTrue(type.getSimpleName(), a.isFinishing());
        }
        // Both opcodes must have arrived over the two screens; containsAll ignores their order and
        // how many times each came.
        assertTrue(StubServer.opcodesReceived().containsAll(List.of("00030022", "00030021")));
    }

    @Test
    public void photoLifeShowsThePhotoTalks() throws Exception {
        State.User me = AppRun.loggedIn("photo01", "pass1234");
        // withPhoto adds one talk carrying a photo, so the grid's adapter must hold exactly 1
        // item.
        withPhoto(me.no, 91);
        MyPhotoLife life = open(MyPhotoLife.class, intent(MyPhotoLife.class).putExtra("blogno", String.valueOf(me.no)),
                "unstarted-photolife");
        HeaderFooterGridView grid = life.findViewById(R.id.gridViewPhoto);
        assertEquals(1, grid.getUsedAdapter().getCount());
        AppRun.tap(life, life.findViewById(R.id.quickWrtie));
    }

    @Test
    public void talkAllViewOpensForItsCaller() throws Exception {
        AppRun.loggedIn("all01", "pass1234");
        MyTalkAllView all = open(MyTalkAllView.class,
                intent(MyTalkAllView.class).putExtra(MyTalkAllView.INTENT_KEY_NEW_COMMENT_COUNT, 2), "unstarted-talkall");
        tapEach(all, all.findViewById(R.id.multiBtnMyTalkAllView));
        AppRun.tap(all, all.findViewById(R.id.buttonAllDelete));
    }

    @Test
    public void accuseSendsTheReasonPicked() throws Exception {
        State.User me = AppRun.loggedIn("acc01", "pass1234");
        State.User other = StubServer.state().addUser("acc02", "pass1234");
        State.Talk t = StubServer.state().addTalk(other.no, "신고할 이야기");
        OpenTalkAccuse accuse = open(OpenTalkAccuse.class, intent(OpenTalkAccuse.class)
                .putExtra(OpenTalkAccuse.INTANT_DATA_TALK_KEY, String.valueOf(t.no))
                .putExtra(OpenTalkAccuse.INTANT_DATA_ACCUSE_STATE, OpenTalkAccuse.ACCUSE_STATE_TALK), "unstarted-accuse");
        android.view.ViewGroup reasons = accuse.findViewById(R.id.radioAccuse);
        // Picks the radio group's second child. The stub must then hold reason code "02" under the
        // reporter's number, so index 1 maps to "02" here.
        AppRun.tap(accuse, reasons.getChildAt(1));
        AppRun.tap(accuse, accuse.findViewById(R.id.imageview_accuse_ok_button));
        AppRun.waitUntil(() -> t.reports.containsKey(me.no));
        assertEquals("02", t.reports.get(me.no));
    }

    @Test
    public void moimEditShowsItsPlaceAndTime() throws Exception {
        AppRun.loggedIn("moim01", "pass1234");
        // The address carries only coordinates, while the placetag extra is the text the location
        // view must show.
        Address a = new Address(Locale.KOREA);
        a.setLatitude(37.5);
        a.setLongitude(127.0);
        MoimEdit edit = open(MoimEdit.class, intent(MoimEdit.class).putExtra("address", a).putExtra("placetag", "광화문")
                .putExtra("meetdateyn", "N"), "unstarted-moimedit");
        assertTrue(edit.findViewById(R.id.textview_moim_location).isShown());
        assertEquals("광화문", ((TextView) edit.findViewById(R.id.textview_moim_location)).getText().toString());
    }

    @Test
    public void oldBlogShowsProfileTabsAndPhotos() throws Exception {
        State.User me = AppRun.loggedIn("blog01", "pass1234");
        withPhoto(me.no, 92);
        BlogMain blog = open(BlogMain.class, intent(BlogMain.class).putExtra(BlogMain.INTENT_KEY_BLOG_NO, String.valueOf(me.no)),
                "unstarted-blogmain");
        assertTrue(AppRun.texts(blog).contains("blog01"));
        HeaderFooterGridView grid = blog.findViewById(R.id.listView);
        // The blog's grid loads in the background, so the test waits for the single photo talk to
        // appear.
        AppRun.waitUntil(() -> grid.getUsedAdapter().getCount() == 1);
        android.view.ViewGroup tabs = blog.findViewById(R.id.multiBtnMyMenu);
        // Taps the third tab of the blog menu and shoots the screen after it settles.
        AppRun.tap(blog, tabs.getChildAt(2));
        AppRun.settle(300);
        AppRun.shot(blog, "unstarted-blogmain-intro");
    }

    @Test
    public void commentDetailShowsTheRepliesUnderTheAuthor() throws Exception {
        State.User me = AppRun.loggedIn("cex01", "pass1234");
        State.User fan = StubServer.state().addUser("cex02", "pass1234");
        State.Talk t = StubServer.state().addTalk(me.no, "댓글 달린 이야기");
        State.Comment c = StubServer.state().addComment(t.no, fan.no, "팬의 댓글");
        // The member's reply is addressed to the fan through tomemno, while the third comment,
        // from another user, must stay out of the fan's thread.
        StubServer.state().addComment(t.no, me.no, "팬에게 쓴 답글").tomemno = String.valueOf(fan.no);
        StubServer.state().addComment(t.no, StubServer.state().addUser("cex03", "pass1234").no, "다른 사람 댓글");
        OpenTalkCommentEx ex = open(OpenTalkCommentEx.class, intent(OpenTalkCommentEx.class)
                .putExtra(OpenTalkCommentEx.INTANT_DATA_MODE, OpenTalkCommentEx.Mode.TALKVIEW)
                .putExtra(OpenTalkCommentEx.INTANT_DATA_TALK_KEY, String.valueOf(t.no))
                .putExtra(OpenTalkCommentEx.INTANT_DATA_TALKVIEW_USERNUMBER, String.valueOf(me.no))
                .putExtra(OpenTalkCommentEx.INTANT_DATA_TALK_USERNO, String.valueOf(fan.no))
                .putExtra(OpenTalkCommentEx.INTANT_DATA_TALK_COMMANT_KEY, String.valueOf(c.no))
                .putExtra(OpenTalkCommentEx.INTANT_DATA_TALK_COMMANT, c.content), "unstarted-commentex");
        // Waits for both the fan's comment and the reply to it, then checks that the unrelated
        // comment is absent.
        AppRun.waitUntil(() -> AppRun.texts(ex).containsAll(java.util.List.of("팬의 댓글", "팬에게 쓴 답글")));
        assertTrue(!AppRun.texts(ex).contains("다른 사람 댓글"));
        assertTrue(((android.widget.ListView) ex.findViewById(R.id.listView)).getCount() > 0);
        // The author block is on screen: a tap on it opens the author's blog.
        assertEquals("cex02", ((TextView) ex.findViewById(R.id.textViewSubject)).getText().toString());
        AppRun.tap(ex, ex.findViewById(R.id.framelayout_writer_info));
        // A tap on the author block starts a blog with the fan's number as blogno.
        assertEquals(String.valueOf(fan.no), AppRun.nextStarted(ex).getStringExtra("blogno"));
    }

    @Test
    public void resumeTabsLoadTheirListsAndItsLikeButtonLikes() throws Exception {
        State.User me = AppRun.loggedIn("res01", "pass1234");
        State.User owner = StubServer.state().addUser("res02", "pass1234");
        State.Talk resume = StubServer.state().addTalk(owner.no, "자기소개 글");
        resume.talkmode = "3";
        StubServer.state().addComment(resume.no, StubServer.state().addUser("res03", "pass1234").no, "이력서 댓글");
        ResumeActivity res = open(ResumeActivity.class, intent(ResumeActivity.class)
                .putExtra("intent_extra_resumeno", String.valueOf(resume.no)).putExtra("blogno", String.valueOf(owner.no)),
                "unstarted-resume");
        // The like is confirmed on the stub before the tabs are tried.
        AppRun.tap(res, res.findViewById(R.id.imageview_recommend_button));
        AppRun.waitUntil(() -> resume.likes.contains(me.no));
        AppRun.settle(300);
        // Each tab a user touches asks the backend for its list, which the list then shows.
        int likers = sent("00001045");
        AppRun.tap(res, res.findViewById(R.id.tab_recommend));
        // The likers tab must show the member's own id and none of the comment text.
        AppRun.waitUntil(() -> sent("00001045") > likers && AppRun.texts(res).contains("res01"));
        assertTrue(!AppRun.texts(res).contains("이력서 댓글"));
        AppRun.shot(res, "unstarted-resume-likers");
        int replies = sent("00001035");
        AppRun.tap(res, res.findViewById(R.id.tab_reply));
        AppRun.waitUntil(() -> sent("00001035") > replies);
        AppRun.waitUntil(() -> AppRun.texts(res).contains("이력서 댓글"));
        int viewers = sent("00001044");
        AppRun.tap(res, res.findViewById(R.id.tab_view));
        // The viewers tab replaces the reply list, so the comment text must disappear from the
        // screen.
        AppRun.waitUntil(() -> sent("00001044") > viewers && !AppRun.texts(res).contains("이력서 댓글"));
        AppRun.waitUntil(() -> AppRun.texts(res).contains("res01"));
    }

    @Test
    public void accountEditSavesTheEmailAndPhone() throws Exception {
        State.User me = AppRun.loggedIn("mod01", "pass1234");
        // The device reports a phone number, yet the first save below must still ask for one,
        // because the phone field is left blank.
        AccountRun.devicePhone("+821012345678");
        MyBlogAccount edit = open(MyBlogAccount.class, intent(MyBlogAccount.class)
                .putExtra(MyBlogAccount.MODE_CONFIG_STR, MyBlogAccount.MODE_MOD_ACCOUNT)
                .putExtra(MyBlogAccount.EXTRA_USERID, me.id), "unstarted-account-edit");
        AccountRun.type(edit, R.id.inEmail, "mod");
        AccountRun.type(edit, R.id.inEmailTail, "gmail.com");
        ((android.widget.Spinner) edit.findViewById(R.id.inCountryNum)).setSelection(1);
        // a blank phone field, with no number on it as its hint, asks for the number
        AccountRun.click(edit, R.id.btnAccountMod);
        // The first save is refused with the phone-number toast, and the screen stays open.
        assertEquals(edit.getString(R.string.alert_myblog_sign_need_phonenumtenover), AppRun.toast());
        assertFalse(edit.isFinishing());
        AccountRun.type(edit, R.id.inPhoneNum, "01099998888");
        AccountRun.click(edit, R.id.btnAccountMod);
        AppRun.waitUntil(edit::isFinishing);
        assertEquals("mod@gmail.com", me.email);
        assertEquals("01099998888", me.phone);
        // The result intent hands the user id back to the caller.
        assertEquals(me.id, shadowOf(edit).getResultIntent().getStringExtra(MyBlogAccount.EXTRA_USERID));
    }

    private static int sent(String opcode) {
        // Collections.frequency counts every occurrence, so each time an opcode is sent again the
        // count goes up by 1.
        return java.util.Collections.frequency(StubServer.opcodesReceived(), opcode);
    }

    private static void withPhoto(int userno, int idx) {
        // Adds a talk for the user and attaches a photo to it, passing idx on to addPhoto as
        // given.
        AppRun.addPhoto(StubServer.state().addTalk(userno, "사진 있는 이야기"), idx);
    }
}
