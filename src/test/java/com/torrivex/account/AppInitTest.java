/*
 * Checks what the application class does when Robolectric creates it and what the first activity
 * adds. It also checks that the splash shows the notice text the backend sent on an earlier start.
 * Only the last test starts the backend; the first two rely on the application object Robolectric
 * builds for every test.
 */
package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.kakao.sdk.common.KakaoSdk;
import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.HithereApp;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.activity.openTalk.OpenTalkIntro;
import com.torrivex.log.KLog;
import com.torrivex.manager.SimpleFileCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/** The application the manifest names: SDKs and log at process start, the trackers and crash capture with the first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void applicationStartsItsServices() {
        // Robolectric builds the application class the manifest names, so the context is
        // HithereApp.
        assertTrue(AppRun.context() instanceof HithereApp);
        // The Kakao SDK was initialised with the key from the app's resources.
        assertEquals(AppRun.context().getString(R.string.kakao_app_key), KakaoSdk.getAppKey());
        assertNotNull(SimpleFileCacheManager.getInstance());
        // The app's KLog instance reports itself disabled.
        assertFalse(KLog.getInstance().isEnabled());
    }

    @Test
    public void firstScreenInstallsTheCrashCapture() {
        // A no-op handler is set first, so a change made by the activity can be told apart from
        // it.
        Thread.UncaughtExceptionHandler before = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(before);
        try {
            // Creating the first screen replaces the default uncaught-exception handler.
            Robolectric.buildActivity(MyBlogSignIn.class).setup();
            Thread.UncaughtExceptionHandler capture = Thread.getDefaultUncaughtExceptionHandler();
            assertNotSame(before, capture);
            // The handler is called directly instead of through a real crash, and it must save the
            // exception's description.
            capture.uncaughtException(Thread.currentThread(), crashInAppCode());
            String saved = PreferenceManager.getDefaultSharedPreferences(AppRun.context())
                    .getString(HithereApp.LAST_EXCEPTION, "");
            // The saved text starts with the first cause, its type and message, and the file of
            // the frame that threw it; the line number after the colon is not checked.
            assertTrue(saved, saved.startsWith("[Cause1 : java.lang.IllegalStateException: boom in AppInitTest.java:"));
        } finally {
            // The handler is cleared afterwards, so later tests in the same JVM do not run with
            // the app's handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void introShowsTheTextTheBackendSends() throws Exception {
        AppRun.backend();
        AppRun.grantPermissions();
        // This is the text the backend will return.
        StubServer.state().config.introText = "오늘도 하이데어";
        Intent launch = AppRun.context().getPackageManager().getLaunchIntentForPackage("com.torrivex");
        // The splash shows the text that the last start's 00050009 brought, at once, while it asks anew.
        Robolectric.buildActivity(OpenTalkIntro.class, launch).setup();
        // Waits for that request, then settle lets its reply be stored.
        AppRun.waitUntil(() -> StubServer.opcodesReceived().contains("00050009"));
        AppRun.settle(100);
        // A second launch reads the stored text at once, so it shows the new text without waiting.
        OpenTalkIntro intro = Robolectric.buildActivity(OpenTalkIntro.class, launch).setup().get();
        TextView notice = intro.findViewById(R.id.tvNotice);
        assertEquals("오늘도 하이데어", notice.getText().toString());
        AppRun.shot(intro, "account-1-intro");
        // The notice is laid out and visible, and the intro image is taller than it.
        assertTrue(notice.isShown() && notice.getHeight() > 0);
        assertTrue(intro.findViewById(R.id.ivIntro).getHeight() > notice.getHeight());
    }

    /** An exception thrown from a frame whose class name has the app's package in it. */
    private static IllegalStateException crashInAppCode() {
        // Thrown here, so the top stack frame is in AppInitTest.java, which the saved text must
        // name.
        try {
            throw new IllegalStateException("boom");
        } catch (IllegalStateException e) {
            return e;
        }
    }
}
