// Stand-in for com.tnkfactory.ad.TnkAdListener (TNK ad SDK): interstitial ad callbacks.
package com.tnkfactory.ad;

public interface TnkAdListener {
    void onClose(int type);

    void onShow();

    void onLoad();

    void onFailure(int errorCode);
}
