package com.torrivex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.kakao.sdk.common.KakaoSdk;
import com.torrivex.AppRun;
import com.torrivex.R;
import com.torrivex.activity.HithereApp;
import com.torrivex.log.KLog;
import com.torrivex.manager.SimpleFileCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application the manifest names starts the SDKs and quiets the log before any screen. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void applicationStartsItsServices() {
        assertTrue(AppRun.context() instanceof HithereApp);
        assertEquals(AppRun.context().getString(R.string.kakao_app_key), KakaoSdk.getAppKey());
        assertNotNull(SimpleFileCacheManager.getInstance());
        assertFalse(KLog.getInstance().isEnabled());
    }
}
