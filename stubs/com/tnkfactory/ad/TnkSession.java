// Stand-in for com.tnkfactory.ad.TnkSession (TNK ad SDK). It shows no ad: preparing an
// interstitial ends in onFailure(FAIL_NO_AD); showing one ends in onFailure(FAIL_NO_AD) followed
// by onClose(CLOSE_SIMPLE), so a screen that waits for the close goes on. Callbacks come on the
// main thread.
package com.tnkfactory.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TnkSession {
    /** No ad was available. */
    public static final int FAIL_NO_AD = -1;
    /** The ad closed without a click. */
    public static final int CLOSE_SIMPLE = 0;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private TnkSession() {
    }

    public static void prepareInterstitialAd(Activity activity, String logicName, final TnkAdListener listener) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(FAIL_NO_AD);
                }
            }
        });
    }

    public static void showInterstitialAd(Activity activity, String logicName, final TnkAdListener listener) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(FAIL_NO_AD);
                    listener.onClose(CLOSE_SIMPLE);
                }
            }
        });
    }
}
