/*
 * Adapts a Cauly interstitial to FullScreenAd, with the class itself registered as the SDK
 * listener so that each callback either updates mReceivedAd or forwards to mListener. loadAd
 * requests the ad for the app code chosen by the FSAdType. showAd shows the ad once receiveAd() is
 * true, and stopAd cancels it.
 */
package com.torrivex.adinterstitial;

import android.app.Activity;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.torrivex.conf.GConf;

public class FullScreenCauly extends FullScreenAd implements CaulyInterstitialAdListener {
	CaulyInterstitialAd ad;
	private GConf.FSAdType mType;

	public FullScreenCauly(GConf.FSAdType type) {
		super();
		mType = type;
	}

	@Override
	public String getName() {
		return "cauly";
	}
	@Override
	public void loadAd(Activity activity) {
		// Create the interstitial.
		
		CaulyAdInfo adInfo = new CaulyAdInfoBuilder(getId()).build();
		
		ad = new CaulyInterstitialAd();
		ad.setAdInfo(adInfo);
		ad.setInterstialAdListener(this);
		ad.requestInterstitialAd(activity);
	}

	@Override
	public boolean showAd(Activity activity) {
		boolean ret = false;
		// Unlike the Admob adapter, there is no separate loaded check here; receiveAd() alone
		// gates the call.
		if (ad != null && receiveAd()) {
			ad.show();
			ret = true;
		}
		return ret;
	}

	@Override
	public void stopAd() {
		if (ad != null) {
			ad.cancel();
		}
	}

	@Override
	public String getId() {
		String gAdId = "";
		switch(mType) {
		case NOTE:
			gAdId = "YOUR_CAULY_NOTE_APP_CODE";
			break;
		case PHOTO:
			gAdId = "YOUR_CAULY_PHOTO_APP_CODE";
			break;
		case CLOSE_APP:
			gAdId = "YOUR_CAULY_CLOSE_APP_APP_CODE";
			break;
		}
		return gAdId;
	}
	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd interstitialAd, boolean isChargeableAd) {
		// Only chargeable ads count as received. A non-chargeable one is cancelled and reported as
		// a failure with code 999 and message "free ad", and mReceivedAd is left unset.
		if(isChargeableAd) {
			mReceivedAd = true;
			if(mListener != null) {
				mListener.logReceiveAd(this);
			}
		} else {
			interstitialAd.cancel();
			if(mListener != null) {
				mListener.logFailedAd(this, 999, "free ad");
			}
		}
	}
	@Override
	public void onLeaveInterstitialAd(CaulyInterstitialAd interstitialAd) {
		if(mListener != null) {
			mListener.logLeaveApplication(this);
			// requestFinish gets false here and on close, where the Admob adapter passes true.
			mListener.requestFinish(false);
		}
	}
	@Override
	public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd interstitialAd, int errorCode, String errorMsg) {
		if(mListener != null) {
			mListener.logFailedAd(this, errorCode, errorMsg);
		}
	}
	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd interstitialAd) {
		if(mListener != null) {
			mListener.logDismissAd(this);
			mListener.requestFinish(false);
		}
	}
}
