/*
 * Adapts a Tnk interstitial to FullScreenAd in two steps. loadAd asks TnkSession to prepare the ad
 * named by getId(), and the listener sets mReceivedAd on load or reports failures to mListener.
 * showAd does not display the ad itself; it launches TnkExitAdActivity with the same id, and
 * TnkSession shows the ad there.
 */
package com.torrivex.adinterstitial;

import android.app.Activity;
import android.content.Intent;

import com.torrivex.conf.GConf;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public class FullScreenTnkAd extends FullScreenAd {
    /**
     * Request code passed to startActivityForResult when launching TnkExitAdActivity.
     */
    public final static int REQUEST_TNK = 183;
    /**
     * Intent extra key that carries the Tnk id to TnkExitAdActivity, which reads it back with this
     * same constant.
     */
    public final static String INTENT_EXTRA_TNKACTIVITY_ID = "intent_extra_tnkactivity_id";

	private GConf.FSAdType mType;

	public FullScreenTnkAd(GConf.FSAdType type) {
		super();
		mType = type;
	}

	@Override
	public String getName() {
		return "tnk";
	}

	@Override
	public void loadAd(Activity activity) {
		TnkSession.prepareInterstitialAd(activity, getId(), new TnkAdListener() {
			@Override
			public void onClose(int type) {
			}
			@Override
			public void onShow() {
			}
			@Override
			public void onLoad() {
            	mReceivedAd = true;
            	if(mListener != null) {
	                mListener.logReceiveAd(FullScreenTnkAd.this);
            	}
			}
			@Override
			public void onFailure(int errorCode) {
            	if(mListener != null) {
	                mListener.logFailedAd(FullScreenTnkAd.this, errorCode, "");
            	}
			}
		});
	}

	@Override
	public boolean showAd(Activity activity) {
		boolean ret = false;
		if (receiveAd()) {
			try {
				Intent it = new Intent(activity, TnkExitAdActivity.class);
				it.putExtra(INTENT_EXTRA_TNKACTIVITY_ID, getId());
				activity.startActivityForResult(it, REQUEST_TNK);
                if(mListener != null) {
                	// requestFinish(false) is sent right after the launch rather than when the ad
                	// closes, because closing is handled inside TnkExitAdActivity and this
                	// listener's onClose is empty.
                	mListener.requestFinish(false);
                }
				// ret becomes true once the activity start is requested, whether or not the ad
				// later appears.
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	@Override
	public void stopAd() {
	}

	@Override
	public String getId() {
		String tnkId = "";
		switch(mType) {
		case NOTE:
			tnkId = "Memo";
			break;
		case PHOTO:
			tnkId = "Picture";
			break;
		case CLOSE_APP:
			tnkId = "__tnk_cpc__";
			break;
		}
		return tnkId;
	}
}
