/*
 * Drives the app's launch path under Robolectric against a stub backend. Credentials saved
 * beforehand let the intro screen log in silently, and the tests check which screen it starts,
 * which opcodes reached the stub and what the login left in shared preferences. Both tests share
 * the setUp below.
 */
package com.torrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.activity.openTalk.OpenTalkMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/** The start: the launcher, the silent login with saved credentials, and the hub it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.backend();
        AppRun.grantPermissions();
    }

    @Test
    public void launcherReachesMainLoggedIn() throws Exception {
        // The user must exist on the stub before saveLogin stores matching credentials, so the
        // silent login has a record to match.
        int userNo = StubServer.state().addUser("hithere01", "pass1234").no;
        AppRun.saveLogin("hithere01", "pass1234", userNo);

        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, launch).setup().get();
        AppRun.shot(intro, "1-intro");
        System.out.println("intro: " + AppRun.texts(intro));

        // Robolectric records a started activity instead of running it, so the main screen is
        // built by hand from the recorded intent.
        Intent next = AppRun.nextStarted(intro);
        assertEquals(OpenTalkMain.class.getName(), next.getComponent().getClassName());
        OpenTalkMain main = AppRun.start(next);
        AppRun.settle(1500);
        AppRun.shot(main, "2-main");
        System.out.println("main: " + AppRun.texts(main));
        assertTrue(StubServer.opcodesReceived().contains("00031000"));
        // A successful silent login stores the user number as a string, so the int is converted
        // before comparing.
        assertEquals(String.valueOf(userNo), prefs().getString("settings.userno", null));
        assertEquals(0, StubServer.commandsInClear());
    }

    @Test
    public void wrongSavedPasswordLeavesUserLoggedOut() {
        int userNo = StubServer.state().addUser("hithere02", "pass1234").no;
        // The saved password differs from the stub's, so the login is refused.
        AppRun.saveLogin("hithere02", "wrong999", userNo);

        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, launch).setup().get();
        Intent next = AppRun.nextStarted(intro);

        // A refused login still opens the hub and still sends the same opcode, but stores no user
        // number and no session flag.
        assertEquals(OpenTalkMain.class.getName(), next.getComponent().getClassName());
        assertTrue(StubServer.opcodesReceived().contains("00031000"));
        assertNull(prefs().getString("settings.userno", null));
        assertFalse(prefs().getBoolean("settings.session", false));
    }

    private static SharedPreferences prefs() {
        return AppRun.context().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
    }
}
