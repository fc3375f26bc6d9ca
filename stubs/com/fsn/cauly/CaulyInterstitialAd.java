// Stand-in for com.fsn.cauly.CaulyInterstitialAd (Cauly ad SDK). It shows no ad: a request ends,
// on the main thread, in onFailedToReceiveInterstitialAd(ERROR_NO_FILLED_AD) unless the request
// was cancelled first.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    /** No ad was available. */
    public static final int ERROR_NO_FILLED_AD = 200;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo mAdInfo;
    private CaulyInterstitialAdListener mListener;
    private boolean mCancelled;

    public void setAdInfo(CaulyAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * The Cauly SDK fetches an ad with the set info and may report onReceiveInterstitialAd; this
     * stub ignores the activity and mAdInfo and always fails.
     */
    public void requestInterstitialAd(Activity activity) {
        mCancelled = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled && mListener != null) {
                    mListener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, ERROR_NO_FILLED_AD, "No filled AD");
                }
            }
        });
    }

    /**
     * No ad was received, so there is nothing to show.
     */
    public void show() {
    }

    public void cancel() {
        mCancelled = true;
    }
}
