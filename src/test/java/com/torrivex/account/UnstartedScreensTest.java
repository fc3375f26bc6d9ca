package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.widget.TextView;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMain;
import com.torrivex.activity.blog.MyPhotoLife;
import com.torrivex.activity.location.MoimEdit;
import com.torrivex.activity.myBlog.MyBlogComment;
import com.torrivex.activity.myBlog.MyBlogNote;
import com.torrivex.activity.myBlog.MyBlogScrap;
import com.torrivex.activity.openTalk.MyTalkAllView;
import com.torrivex.activity.openTalk.OpenTalkAccuse;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.widget.HeaderFooterGridView;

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
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        shadowOf(c.get()).setCallingActivity(new ComponentName(AppRun.context(), OpenTalkMain.class));
        T a = c.setup().get();
        AppRun.settle(800);
        AppRun.shot(a, name);
        return a;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(AppRun.context(), type);
    }

    /** Taps each child of a tab bar (MultiButton, or a row of tab views). */
    private static void tapEach(Activity a, android.view.ViewGroup tabs) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            AppRun.tap(a, tabs.getChildAt(i));
            AppRun.settle(200);
        }
    }

    @Test
    public void scrapListLiesAboveTheQuickMenu() throws Exception {
        AppRun.loggedIn("scrap01", "pass1234");
        MyBlogScrap scrap = open(MyBlogScrap.class, intent(MyBlogScrap.class), "unstarted-scrap");
        assertTrue(scrap.findViewById(R.id.listView).getHeight() > scrap.getWindow().getDecorView().getHeight() / 2);
        AppRun.tap(scrap, scrap.findViewById(R.id.imageview_scrap_note_button));
        AppRun.tap(scrap, scrap.findViewById(R.id.imageview_scrap_talk_button));
    }

    @Test
    public void noteTabsAndActionsShow() throws Exception {
        AppRun.loggedIn("note01", "pass1234");
        MyBlogNote note = open(MyBlogNote.class, intent(MyBlogNote.class), "unstarted-note");
        tapEach(note, note.findViewById(R.id.linearlayout_commentnote_layout));
        AppRun.tap(note, note.findViewById(R.id.textview_myblognote_alldelete_button));
        AppRun.tap(note, note.findViewById(R.id.imageview_myblognote_more_button));
    }

    @Test
    public void commentTabsShow() throws Exception {
        AppRun.loggedIn("cmt01", "pass1234");
        MyBlogComment comment = open(MyBlogComment.class, intent(MyBlogComment.class), "unstarted-comment");
        tapEach(comment, comment.findViewById(R.id.multiBtnComment));
        tapEach(comment, comment.findViewById(R.id.linearlayout_commentnote_layout));
        assertTrue(comment.findViewById(R.id.listView).getHeight() > comment.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void photoLifeShowsThePhotoTalks() throws Exception {
        State.User me = AppRun.loggedIn("photo01", "pass1234");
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
        AppRun.tap(accuse, reasons.getChildAt(1));
        AppRun.tap(accuse, accuse.findViewById(R.id.imageview_accuse_ok_button));
        AppRun.waitUntil(() -> t.reports.containsKey(me.no));
        assertEquals("02", t.reports.get(me.no));
    }

    @Test
    public void moimEditShowsItsPlaceAndTime() throws Exception {
        AppRun.loggedIn("moim01", "pass1234");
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
        AppRun.waitUntil(() -> grid.getUsedAdapter().getCount() == 1);
        android.view.ViewGroup tabs = blog.findViewById(R.id.multiBtnMyMenu);
        AppRun.tap(blog, tabs.getChildAt(2));
        AppRun.settle(300);
        AppRun.shot(blog, "unstarted-blogmain-intro");
    }

    private static void withPhoto(int userno, int idx) {
        State.Talk t = StubServer.state().addTalk(userno, "사진 있는 이야기");
        State.Photo p = new State.Photo();
        p.idx = idx;
        p.userno = userno;
        p.url = State.IMAGE_BASE + "p" + idx + ".jpg";
        t.photos.add(p);
    }
}
