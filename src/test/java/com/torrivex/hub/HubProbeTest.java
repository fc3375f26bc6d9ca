package com.torrivex.hub;

import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.openTalk.OpenTalkMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.State;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class HubProbeTest {

    private void show(OpenTalkMain main, String name) throws Exception {
        AppRun.settle(1000);
        System.out.println("PROBE " + name + " ops " + StubServer.opcodesReceived());
        System.out.println("PROBE " + name + " adapter " + HubRun.adapter(main) + " count " + (HubRun.adapter(main) == null ? -1 : HubRun.adapter(main).getCount()));
        System.out.println("PROBE " + name + " texts " + AppRun.texts(main));
        AppRun.shot(main, "hub-probe-" + name);
    }

    static void walk(android.view.View v, String path) {
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View c = g.getChildAt(i);
                if (g instanceof android.widget.LinearLayout && !(c.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams)) {
                    System.out.println("PROBE BAD " + path + "/" + g.getClass().getSimpleName() + "#" + idName(g) + " child " + c.getClass().getSimpleName() + "#" + idName(c) + " " + c.getLayoutParams());
                }
                walk(c, path + "/" + idName(g));
            }
        }
    }

    static String idName(android.view.View v) {
        try { return v.getId() == -1 ? "-" : v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "?"; }
    }

    @Test
    public void probe() throws Exception {
        State.User me = HubRun.member("hubme");
        State.User other = StubServer.state().addUser("writer1", "pass1234");
        State.Talk t = StubServer.state().addTalk(other.no, "첫 번째 글", "여행");
        StubServer.state().addTalk(other.no, "두 번째 글");
        StubServer.state().addNotice("공지 하나");
        me.friends.add(other.no);
        other.friends.add(me.no);
        StubServer.state().addAlarm(me.no, "R", other.no, String.valueOf(t.no), "");
        android.content.Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        com.torrivex.activity.openTalk.OpenTalkIntro intro = org.robolectric.Robolectric.buildActivity(com.torrivex.activity.openTalk.OpenTalkIntro.class, launch).setup().get();
        android.content.Intent next = AppRun.nextStarted(intro);
        OpenTalkMain m0 = org.robolectric.Robolectric.buildActivity(OpenTalkMain.class, next).create().start().resume().get();
        walk(m0.getWindow().getDecorView(), "");
        walk(((android.view.ViewGroup) HubRun.list(m0)), "L");
        OpenTalkMain main = HubRun.launch(null);
        show(main, "main");
        main.findViewById(R.id.friend_talk).performClick();
        show(main, "friend");
        main.findViewById(R.id.menu_people).performClick();
        show(main, "people");
        main.findViewById(R.id.fl_alarm).performClick();
        show(main, "alarm");
    }
}
