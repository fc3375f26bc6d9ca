package com.torrivex.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;

import com.torrivex.AppRun;
import com.torrivex.activity.blog.BlogMain;
import com.torrivex.activity.blog.MyPhotoLife;
import com.torrivex.activity.location.MoimEdit;
import com.torrivex.activity.myBlog.MyBlogComment;
import com.torrivex.activity.myBlog.MyBlogNote;
import com.torrivex.activity.myBlog.MyBlogScrap;
import com.torrivex.activity.openTalk.MyTalkAllView;
import com.torrivex.activity.openTalk.OpenTalkAccuse;
import com.torrivex.activity.openTalk.OpenTalkMain;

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

    private static <T extends Activity> T open(Class<T> type, Intent intent, String name) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        shadowOf(c.get()).setCallingActivity(new ComponentName(AppRun.context(), OpenTalkMain.class));
        T a = c.setup().get();
        AppRun.settle(800);
        AppRun.shot(a, name);
        System.out.println(name + ": " + AppRun.texts(a));
        return a;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(AppRun.context(), type);
    }

    @Test
    public void scrap() throws Exception {
        AppRun.loggedIn("scrap01", "pass1234");
        open(MyBlogScrap.class, intent(MyBlogScrap.class), "unstarted-scrap");
    }

    @Test
    public void note() throws Exception {
        State.User me = AppRun.loggedIn("note01", "pass1234");
        State.User other = StubServer.state().addUser("note02", "pass1234");
        StubServer.state().addNote(other.no, me.no, "안녕하세요 쪽지");
        open(MyBlogNote.class, intent(MyBlogNote.class), "unstarted-note");
    }

    @Test
    public void comment() throws Exception {
        AppRun.loggedIn("cmt01", "pass1234");
        open(MyBlogComment.class, intent(MyBlogComment.class), "unstarted-comment");
    }

    @Test
    public void photoLife() throws Exception {
        State.User me = AppRun.loggedIn("photo01", "pass1234");
        State.Talk t = StubServer.state().addTalk(me.no, "사진 있는 이야기");
        State.Photo p = new State.Photo();
        p.idx = 91;
        p.userno = me.no;
        p.url = State.IMAGE_BASE + "p91.jpg";
        t.photos.add(p);
        open(MyPhotoLife.class, intent(MyPhotoLife.class).putExtra("blogno", String.valueOf(me.no)), "unstarted-photolife");
    }

    @Test
    public void talkAllView() throws Exception {
        AppRun.loggedIn("all01", "pass1234");
        open(MyTalkAllView.class, intent(MyTalkAllView.class).putExtra(MyTalkAllView.INTENT_KEY_NEW_COMMENT_COUNT, 2),
                "unstarted-talkall");
    }

    @Test
    public void accuse() throws Exception {
        State.User me = AppRun.loggedIn("acc01", "pass1234");
        State.User other = StubServer.state().addUser("acc02", "pass1234");
        State.Talk t = StubServer.state().addTalk(other.no, "신고할 이야기");
        open(OpenTalkAccuse.class, intent(OpenTalkAccuse.class)
                .putExtra(OpenTalkAccuse.INTANT_DATA_TALK_KEY, String.valueOf(t.no))
                .putExtra(OpenTalkAccuse.INTANT_DATA_ACCUSE_STATE, OpenTalkAccuse.ACCUSE_STATE_TALK), "unstarted-accuse");
    }

    @Test
    public void moimEdit() throws Exception {
        AppRun.loggedIn("moim01", "pass1234");
        Address a = new Address(Locale.KOREA);
        a.setLatitude(37.5);
        a.setLongitude(127.0);
        a.setThoroughfare("세종대로");
        open(MoimEdit.class, intent(MoimEdit.class).putExtra("address", a).putExtra("placetag", "광화문")
                .putExtra("meetdateyn", "N"), "unstarted-moimedit");
    }

    @Test
    public void blogMain() throws Exception {
        State.User me = AppRun.loggedIn("blog01", "pass1234");
        StubServer.state().addTalk(me.no, "내 블로그 이야기");
        open(BlogMain.class, intent(BlogMain.class).putExtra(BlogMain.INTENT_KEY_BLOG_NO, String.valueOf(me.no)),
                "unstarted-blogmain");
    }
}
