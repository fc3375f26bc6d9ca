/*
 * Shows banner ads from a queue of sources in one container view and falls through to the next
 * source when one fails. The container starts invisible. It becomes visible with a transparent
 * background once a source reports a received ad, and is set GONE when no source remains. Loading,
 * pausing and resuming act only on the head of adList, while destroy reaches every source. The
 * static setters write request intervals and the ad order to the banner_ad preferences file.
 */
package com.torrivex.adbanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BannerAdView implements BannerAd.BannerAdListener{
	private static final String PREF_NAME_BANNER_AD = "banner_ad";
	private static final String PREF_KEY_AD_ORDER = "order";
    private static final int DEFAULT_REQUEST_INTERVER = 15;
    
    public static final boolean SHOW_LOG = false;
    public static final String LOG_TAG = "BannerAd";
	    
	private Activity mActivity;
	private ViewGroup mBannerView;
    private ArrayList<BannerAd> adList = new ArrayList<BannerAd>();
	private HashMap<String, Integer> adInterval = new HashMap<String, Integer>();
	
	public BannerAdView(Activity activity, ViewGroup bannerView) {
		mActivity = activity;
		mBannerView = bannerView;
		// INVISIBLE keeps the container's layout space while the first ad loads.
		bannerView.setVisibility(View.INVISIBLE);
		
    	SharedPreferences pref = activity.getSharedPreferences(PREF_NAME_BANNER_AD, Context.MODE_PRIVATE);
    	Map<String, ?> prefMap = pref.getAll();
    	Set<String> keySet = prefMap.keySet();
		HashMap<String, String> adNames = null;
   	
    	for (String key : keySet) {
    		if (key.equals(PREF_KEY_AD_ORDER)) {
    			adNames = new HashMap<String, String>();
    			break;
    		}
    	}
	}
	
	/**
	 * Pairs codes[i] with intervals[i]. When intervals is shorter, the array is grown one slot at
	 * a time and each missing slot gets the default 15. Every stored value is raised to at least
	 * 15, so codes {a,b,c} with intervals {30,5} store a=30, b=15, c=15. All writes share one
	 * editor and are committed synchronously at the end.
	 */
	public static void setAdRequestInterval(Context context, String[] codes, int[] intervals) {
    	SharedPreferences pref = context.getSharedPreferences(PREF_NAME_BANNER_AD, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	int code = 0;
    	for (String adCode : codes) {
    		code++;
    		if (code > intervals.length) {
    			intervals = Arrays.copyOf(intervals, code);
    			intervals[code - 1] = DEFAULT_REQUEST_INTERVER;
    		}
    		int interval = Math.max(intervals[code - 1], DEFAULT_REQUEST_INTERVER);
    		editor.putInt(adCode, interval);
    	}
    	editor.commit();
	}
	
	/**
	 * A null order is replaced by the built-in default string before it is committed synchronously
	 * under the order key.
	 */
	public static void setAdOrder(Context context, String order) {
		if (order == null) {
			order = "81234567";		// default order
		}
    	SharedPreferences pref = context.getSharedPreferences(PREF_NAME_BANNER_AD, Context.MODE_PRIVATE);
    	pref.edit().putString(PREF_KEY_AD_ORDER, order).commit();
	}
	
	
	/**
	 * Codes with no entry in adInterval fall back to the default of 15.
	 */
	private int getRequestInterVal(String code) {
		Integer res = adInterval.get(code);
		return res == null ? DEFAULT_REQUEST_INTERVER : res;
	}
	
    /**
     * Only the head source loads, using its code's interval. An empty queue sets the container
     * GONE, which also releases its layout space.
     */
    private void requestAd() {
    	if (adList.size() > 0) {
    		BannerAd ad = adList.get(0);
            ad.loadAd(mActivity, mBannerView, getRequestInterVal(ad.getCode()));
    	} else {
    		mBannerView.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Destroys every queued source but leaves them all in adList.
     */
    public void destory() {
    	if (adList.size() > 0) {
    		for (BannerAd ad : adList) {
    			ad.destroy();
    		}
    	}
    }
    
    /**
     * Only the head source is active, so it is the only one paused here and resumed below.
     */
    public void pause() {
    	if (adList.size() > 0) {
    		BannerAd ad = adList.get(0);
    		ad.pause();
    	}
    }
	
    public void resume() {
    	if (adList.size() > 0) {
    		BannerAd ad = adList.get(0);
    		ad.resume();
    	}
    }
    
    @Override
    public void onAdReceived(BannerAd ad) {
    	// Reveals the container hidden in the constructor and clears any background it had.
    	mBannerView.setBackgroundColor(Color.TRANSPARENT);
    	mBannerView.setVisibility(View.VISIBLE);
    }

	@Override
	public void onAdFailed(final BannerAd ad, int errorCode, String msg) {
		if (adList.size() > 0) {
			mBannerView.removeView(ad.getView());
			ad.destroy();
			adList.remove(0);
			// requestAd changes views, which must happen on the main thread, so a callback from
			// another thread posts the call through runOnUiThread instead of calling directly.
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				requestAd();
			} else {
				mActivity.runOnUiThread(new Runnable() {  
					  @Override  
					  public void run() {
						requestAd();
					  }  
			    });			
			}
		}
	}

	@Override
	public void onAdClicked(BannerAd ad) {
	}
}
