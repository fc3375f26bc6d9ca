// Stand-in for com.skplanet.tad.AdInterstitial (T ad SDK). It shows no ad: loadAd calls
// onAdWillLoad and then, on the main thread, onAdFailed(NO_AD); destroyAd drops the listener.
package com.skplanet.tad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdInterstitial {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mClientId;
    private int mSlotNo;
    private boolean mTestMode;
    private boolean mAutoCloseAfterLeaveApplication;
    private AdInterstitialListener mListener;

    public AdInterstitial(Activity activity) {
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setSlotNo(int slotNo) {
        mSlotNo = slotNo;
    }

    public void setTestMode(boolean testMode) {
        mTestMode = testMode;
    }

    public void setAutoCloseAfterLeaveApplication(boolean autoClose) {
        mAutoCloseAfterLeaveApplication = autoClose;
    }

    public void setListener(AdInterstitialListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            mListener.onAdWillLoad();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdFailed(AdRequest.ErrorCode.NO_AD);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * No ad was loaded, so there is nothing to show.
     */
    public void showAd() {
    }

    public void destroyAd() {
        mListener = null;
    }
}
