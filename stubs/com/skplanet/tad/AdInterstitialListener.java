// Stand-in for com.skplanet.tad.AdInterstitialListener (T ad SDK): interstitial ad callbacks.
package com.skplanet.tad;

public interface AdInterstitialListener {
    void onAdWillLoad();

    void onAdLoaded();

    void onAdPresentScreen();

    void onAdFailed(AdRequest.ErrorCode errorCode);

    void onAdDismissScreen();

    void onAdLeaveApplication();
}
