package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.kakao.sdk.common.KakaoSdk;
import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.HithereApp;
import com.torrivex.activity.myBlog.MyBlogSignIn;
import com.torrivex.log.KLog;
import com.torrivex.manager.SimpleFileCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The application the manifest names: SDKs and log at process start, the trackers and crash capture with the first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void applicationStartsItsServices() {
        assertTrue(AppRun.context() instanceof HithereApp);
        assertEquals(AppRun.context().getString(R.string.kakao_app_key), KakaoSdk.getAppKey());
        assertNotNull(SimpleFileCacheManager.getInstance());
        assertFalse(KLog.getInstance().isEnabled());
    }

    @Test
    public void firstScreenInstallsTheCrashCapture() {
        Thread.UncaughtExceptionHandler before = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(before);
        try {
            Robolectric.buildActivity(MyBlogSignIn.class).setup();
            Thread.UncaughtExceptionHandler capture = Thread.getDefaultUncaughtExceptionHandler();
            assertNotSame(before, capture);
            capture.uncaughtException(Thread.currentThread(), crashInAppCode());
            String saved = PreferenceManager.getDefaultSharedPreferences(AppRun.context())
                    .getString(HithereApp.LAST_EXCEPTION, "");
            assertTrue(saved, saved.startsWith("[Cause1 : java.lang.IllegalStateException: boom in AppInitTest.java:"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /** An exception thrown from a frame whose class name has the app's package in it. */
    private static IllegalStateException crashInAppCode() {
        try {
            throw new IllegalStateException("boom");
        } catch (IllegalStateException e) {
            return e;
        }
    }
}
