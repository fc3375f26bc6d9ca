/*
 * Base class for one full-screen ad source. Subclasses load and show the ad for an activity and
 * report events to the AdListener, which FullScreenAdManager implements. mReceivedAd starts false,
 * is protected for subclasses to set, and is what receiveAd returns.
 */
package com.torrivex.adinterstitial;

import android.app.Activity;

public abstract class FullScreenAd {
	
	public static interface AdListener {
		public void logReceiveAd(FullScreenAd ad);
		public void logFailedAd(FullScreenAd ad, int errorCode, String msg);
		public void logDismissAd(FullScreenAd ad);
		public void logLeaveApplication(FullScreenAd ad);
		public void requestFinish(boolean success);
	}
	
	protected AdListener mListener;
	protected boolean mReceivedAd = false;
	
	public abstract boolean showAd(Activity activity);
	public abstract void loadAd(Activity activity);
	public abstract void stopAd();
	public abstract String getName();
	public abstract String getId();
	public boolean receiveAd() {
		return mReceivedAd;
	}
	
	public void setListener(AdListener listener) {
		mListener = listener;
	}
}
