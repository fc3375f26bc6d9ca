package com.torrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.myBlog.SettingActivity;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.widget.HeaderFooterGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.State;
import server.StubServer;

/**
 * The ways in from the first screen on a phone of 360 x 740 dp, by touch: sign-in, the hub's tabs, a talk and
 * its comment bar, the write screen, the own blog and its settings. On each screen every control that shows
 * has a size and lies in the window (a list's rows may scroll), and each tap reaches its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyWayInFromTheFirstScreenShowsItsControls() throws Exception {
        AppRun.backend();
        AppRun.grantPermissions();
        State.User me = StubServer.state().addUser("walker01", "pass1234");
        me.email = "walker01@example.com";
        me.phone = "01011112222";
        State.User friend = StubServer.state().addUser("friend02", "pass1234");
        me.friends.add(friend.no);
        StubServer.state().addComment(StubServer.state().addTalk(friend.no, "바다 보러 갑니다", "여행").no, me.no, "좋아요");

        OpenTalkMain main = launch("1-main");
        MyBlogSignIn signIn = open(main, main.findViewById(R.id.talkWriteBtn), MyBlogSignIn.class, "2-signin");
        ((EditText) signIn.findViewById(R.id.editTextId)).setText("walker01");
        ((EditText) signIn.findViewById(R.id.editTextPassword)).setText("pass1234");
        open(signIn, signIn.findViewById(R.id.btnSignIn), OpenTalkEdit.class, "3-write");

        main = launch("4-main");
        for (int tab : new int[] {R.id.friend_talk, R.id.menu_people, R.id.fl_alarm, R.id.menu_talk}) {
            AppRun.tap(main, main.findViewById(tab));
            AppRun.settle(300);
            check(main, "5-tab-" + main.getResources().getResourceEntryName(tab));
        }
        HeaderFooterGridView list = main.findViewById(R.id.listViewTalk);
        TalkView talk = open(main, list.getChildAt(list.getHeaderViewsCount()), TalkView.class, "6-talk");
        open(talk, talk.findViewById(R.id.talkview_bottom_iv_fakeinputarea), CommentWrite.class, "7-comment");
        BlogMainNew blog = open(main, main.findViewById(R.id.fl_openavi), BlogMainNew.class, "8-blog");
        open(blog, blog.findViewById(R.id.blognew_iv_setting), SettingActivity.class, "9-settings");
        // every command of the walk went to the backend through TLS
        assertEquals(0, StubServer.commandsInClear());
    }

    private static OpenTalkMain launch(String name) throws Exception {
        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, launch).setup().get();
        OpenTalkMain main = AppRun.start(AppRun.nextStarted(intro));
        AppRun.settle(800);
        check(main, name);
        return main;
    }

    /** Taps the control as a finger does and starts the screen the tap opens, which must be of the given class. */
    private static <T extends Activity> T open(Activity from, View control, Class<T> expected, String name) throws Exception {
        shadowOf(from).clearNextStartedActivities();
        AppRun.tap(from, control);
        Intent next = AppRun.nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = AppRun.start(next);
        AppRun.settle(600);
        check(screen, name);
        return screen;
    }

    /** Writes the screen's PNG and fails on a shown control with an id that is 0 px or lies out of the window. */
    private static void check(Activity screen, String name) throws Exception {
        AppRun.shot(screen, "walk-" + name);
        View root = screen.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        collect(root, root, false, faults);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    /** A plain view with no background, or a group whose children are all hidden, has nothing to show or tap. */
    private static boolean empty(View view) {
        if (view.getClass() == View.class) {
            return view.getBackground() == null;
        }
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static void collect(View root, View view, boolean scrolls, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() && view.getId() != View.NO_ID && !empty(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            boolean out = at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth()
                    || at[1] + view.getHeight() > root.getHeight();
            if (view.getWidth() == 0 || view.getHeight() == 0 || (out && !scrolls)) {
                faults.add(view.getResources().getResourceEntryName(view.getId()) + " " + view.getWidth() + "x"
                        + view.getHeight() + " at " + at[0] + "," + at[1]);
            }
        }
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || view instanceof AdapterView || view instanceof ScrollView
                    || view instanceof HorizontalScrollView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(root, ((ViewGroup) view).getChildAt(i), inner, faults);
            }
        }
    }
}
