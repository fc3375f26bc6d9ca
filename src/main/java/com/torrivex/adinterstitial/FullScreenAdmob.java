/*
 * Wraps a Google Mobile Ads interstitial behind the FullScreenAd contract. loadAd builds and
 * requests the ad on the UI thread, SDK callbacks set the shared mReceivedAd flag and report to
 * mListener, and showAd displays the ad only once it is both received and loaded. The ad unit id
 * comes from the GConf.FSAdType given at construction, so one instance serves one placement. Call
 * loadAd before showAd; until the posted runnable runs, the ad field is still null and showAd
 * returns false.
 */
package com.torrivex.adinterstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrivex.conf.GConf;

public class FullScreenAdmob extends FullScreenAd {
    private InterstitialAd ad;
    private GConf.FSAdType mType;

    public FullScreenAdmob(GConf.FSAdType type) {
        super();
        mType = type;
    }

    @Override
    public String getName() {
        return "admob";
    }
    @Override
    public void loadAd(final Activity activity) {
        // Create the interstitial.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The ad is created inside the runnable, so for a short time after loadAd returns
                // other threads can still read the previous value, or null.
                ad = new InterstitialAd(activity);
                ad.setAdUnitId(getId());

                ad.setAdListener(new com.google.android.gms.ads.AdListener(){

                    @Override
                    public void onAdClosed() {
                        // Close and leave-application both pass true to requestFinish, while the
                        // Cauly, T ad and Tnk adapters in this package pass false.
                        if(mListener != null) {
                            mListener.logDismissAd(FullScreenAdmob.this);
                            mListener.requestFinish(true);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if(mListener != null) {
                            mListener.logFailedAd(FullScreenAdmob.this, errorCode, "Admob Error");
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if(mListener != null) {
                            mListener.logLeaveApplication(FullScreenAdmob.this);
                            mListener.requestFinish(true);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // The flag is set before the listener runs, so code reacting to
                        // logReceiveAd already sees the ad as received.
                        mReceivedAd = true;
                        if(mListener != null) {
                            mListener.logReceiveAd(FullScreenAdmob.this);
                        }
                    }
                });

                // Begin loading your interstitial.
                AdRequest request = new AdRequest.Builder().build();

                ad.loadAd(request);
            }
        });
    }

    @Override
    public boolean showAd(Activity activity) {
        boolean ret = false;
        // Both receiveAd() and the SDK's own isLoaded() must hold, so a failed load, which never
        // sets mReceivedAd, makes this return false.
        if (ad != null && receiveAd() && ad.isLoaded()) {
            ad.show();
            ret = true;
        }
        return ret;
    }

    @Override
    public void stopAd() {
    }

    @Override
    public String getId() {
        String adId = "";
        // mType must be non-null, because a switch on a null enum throws NullPointerException.
        switch(mType) {
            case NOTE:
                adId = "YOUR_ADMOB_NOTE_AD_UNIT_ID";
                break;
            case PHOTO:
                adId = "YOUR_ADMOB_PHOTO_AD_UNIT_ID";
                break;
            case CLOSE_APP:
                adId = "YOUR_ADMOB_CLOSE_APP_AD_UNIT_ID";
                break;
        }
        return adId;
    }
}
