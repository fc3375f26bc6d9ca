/*
 * Base class for one banner ad source. Subclasses load an ad into a parent view, follow the host's
 * pause, resume and destroy calls, and report results through the listener stored by
 * setAdListener, which BannerAdView implements.
 */
package com.torrivex.adbanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerAd {
	
	public interface BannerAdListener {
		public void onAdReceived(BannerAd ad);
		public void onAdFailed(BannerAd ad, int errorCode, String msg);
		public void onAdClicked(BannerAd ad);
	}
	
	protected BannerAdListener mListener = null;
	
	public void setAdListener(BannerAdListener listener) {
		mListener = listener;
	}
	
	public abstract void loadAd(Activity activity, ViewGroup parent, int interval);
	public abstract void destroy();
	public abstract void pause();
	public abstract void resume();
	public abstract View getView();
	public abstract String getName();

	/**
	 * Passes the runtime subclass, not BannerAd itself, to the static overload.
	 */
	public final String getCode() {
		return getCode(this.getClass());
	}
	
	public static String getCode(Class<?> c) {
		return "";
	}
}
