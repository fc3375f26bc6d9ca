/*
 * Adapts the T ad interstitial (AdInterstitial) to FullScreenAd. loadAd sets the client id from
 * the FSAdType along with a fixed slot and modes, installs a listener that sets mReceivedAd and
 * forwards events to mListener, then requests the ad. showAd shows the ad only after receiveAd()
 * and the SDK's isReady() both hold, and stopAd destroys it. Exceptions from the SDK load and show
 * calls are swallowed, so a failure shows up only as a missing callback or a false return.
 */
package com.torrivex.adinterstitial;

import android.app.Activity;

import com.torrivex.conf.GConf;
import com.skplanet.tad.AdInterstitial;
import com.skplanet.tad.AdInterstitialListener;
import com.skplanet.tad.AdRequest;

public class FullScreenTAd extends FullScreenAd {
	AdInterstitial ad;
	private GConf.FSAdType mType;

	public FullScreenTAd(GConf.FSAdType type) {
		super();
		mType = type;
	}

	@Override
	public String getName() {
		return "t-ad";
	}
	
	@Override
	public void loadAd(Activity activity) {
		// Create the interstitial.
		ad = new AdInterstitial(activity);
        ad.setClientId(getId());
        // Slot 3 and test mode off are fixed for every placement; only the client id varies with
        // mType.
        ad.setSlotNo(3);
        ad.setTestMode (false);
        ad.setAutoCloseAfterLeaveApplication(true);
        ad.setListener (new AdInterstitialListener() {
            @Override
            public void onAdWillLoad() {
            }

            @Override
            public void onAdLoaded() {
            	mReceivedAd = true;
            	if(mListener != null) {
	                mListener.logReceiveAd(FullScreenTAd.this);
            	}
            }

            @Override
            public void onAdPresentScreen() {
            }

            @Override
            public void onAdFailed (AdRequest.ErrorCode errorCode) {
            	if(mListener != null) {
	                // The number passed is the enum constant's identity hash, which Java does not
	                // keep stable between runs, so the toString() message is the dependable
	                // identifier.
	                mListener.logFailedAd(FullScreenTAd.this, errorCode.hashCode(), errorCode.toString());
            	}
            }

            @Override
            public void onAdDismissScreen() {
            	if(mListener != null) {
            		// Here requestFinish runs before logDismissAd, the reverse of the order used
            		// in the leave-application callback and in the other adapters.
            		mListener.requestFinish(false);
	                mListener.logDismissAd(FullScreenTAd.this);
            	}
            }

            @Override
            public void onAdLeaveApplication() {
            	if(mListener != null) {
	                mListener.logLeaveApplication(FullScreenTAd.this);
	                mListener.requestFinish(false);
            	}
            }
        });
        try {
        	ad.loadAd();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean showAd(Activity activity) {
		boolean ret = false;
		if (ad != null && receiveAd()) {
			if (ad.isReady()) {
				try {
					ad.showAd();
					// ret is set only after showAd returns, so an exception from it leaves the
					// result false.
					ret = true;
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	@Override
	public void stopAd() {
		if (ad != null) {
			ad.destroyAd();
		}
	}

	@Override
	public String getId() {
		String gAdId = "";
		switch(mType) {
		case NOTE:
			gAdId = "YOUR_TAD_NOTE_CLIENT_ID";
			break;
		case PHOTO:
			gAdId = "YOUR_TAD_PHOTO_CLIENT_ID";
			break;
		case CLOSE_APP:
			gAdId = "YOUR_TAD_CLOSE_APP_CLIENT_ID";
			break;
		}
		return gAdId;
	}
}
