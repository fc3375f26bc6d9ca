// Stand-in for com.kakao.sdk.common.KakaoSdk (Kakao SDK v2): keeps the app key the app starts
// the SDK with.
package com.kakao.sdk.common;

import android.content.Context;

public class KakaoSdk {
    private static String sAppKey;

    private KakaoSdk() {
    }

    public static synchronized void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    /**
     * The key given to init, or null before init.
     */
    public static synchronized String getAppKey() {
        return sAppKey;
    }
}
