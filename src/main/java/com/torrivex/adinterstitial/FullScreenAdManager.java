/*
 * Manages full-screen ad sources for one activity and one FSAdType, and keeps a per-day show limit
 * in the full_banner_ad preferences file. Construction clears the source list and checks the daily
 * limit. getCurrendFullScreenAd returns the head of that list, or null. As the AdListener for
 * sources, it shows a toast and a debug log for received, dismissed and leave-application events
 * while SHOW_LOG is set. The static setters store the daily maximum and the source order string
 * that getAdOrder reads back.
 */
package com.torrivex.adinterstitial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.torrivex.conf.GConf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FullScreenAdManager implements FullScreenAd.AdListener{
	
	private static final String PREF_NAME_FULL_BANNER_AD = "full_banner_ad";
	private static final String PREF_KEY_AD_ORDER = "full_ad_order";
	private static final String PREF_KEY_AD_SHOW_MAX_COUNT = "full_ad_show_max_count";
	private static final String PREF_KEY_AD_SHOW_COUNT = "full_ad_show_count";
	private static final String PREF_KEY_AD_DATE = "full_ad_date";
	private static final String LOG_TAG = "FullScreenAd";
	private static final String FULL_AD_DEFAULT_ORDER = "cauly,t-ad,admob,tnk";
	/**
	 * Formats to day precision, so comparing the stored string with the current one detects a new
	 * calendar day in the device's default time zone.
	 */
	private static final SimpleDateFormat AD_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Starts false as a static boolean default, so the toasts and logs below stay off unless it is
	 * set.
	 */
	private static boolean SHOW_LOG;

	private Activity mActivity;
	private ArrayList<FullScreenAd> ads = new ArrayList<FullScreenAd>();
	private FullScreenAdListener mListener;
	private GConf.FSAdType mType;

	public FullScreenAdManager(Activity activity, FullScreenAdListener listener, GConf.FSAdType type) {
		mListener = listener;
		mActivity = activity;
		mType = type;
		setOrder();
	}
	
	private void setOrder() {
		ads.clear();
		canShowAd();
	}
	
	/**
	 * The result depends only on whether a FullScreenAdListener was passed to the constructor.
	 */
	public boolean showAd() {
		if (mListener != null) {
			// 더 이상 사용할 광고가 없기 때문에 그냥 패스
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the head of ads, or null when the list is empty; any exception from the lookup also
	 * yields null.
	 */
	public FullScreenAd getCurrendFullScreenAd() {
		try {
			if (ads.size() > 0) {
				return ads.get(0);
			}
		} catch (Exception e) {
			
		}
		return null;
	}
	
	public GConf.FSAdType getmType() {
		return mType;
	}

	@Override
	public void logReceiveAd(FullScreenAd ad) {
		if (SHOW_LOG) {
			Toast.makeText(mActivity, "전면 " + ad.getName() + "( ID : " + ad.getId() + " ) onReceiveAd", Toast.LENGTH_SHORT).show();
			Log.d(LOG_TAG, ad.getName() + " onReceiveAd");
		}
	}

	@Override
	public void logFailedAd(FullScreenAd ad, int errorCode, String msg) {
	}

	@Override
	public void logDismissAd(FullScreenAd ad) {
		if (SHOW_LOG) {
			Toast.makeText(mActivity, "전면 " + ad.getName() + "( ID : " + ad.getId() + " ) onDismissAd", Toast.LENGTH_SHORT).show();
			Log.d(LOG_TAG, ad.getName() + " onDismissAd");
		}
	}

	@Override
	public void logLeaveApplication(FullScreenAd ad) {
		if (SHOW_LOG) {
			Toast.makeText(mActivity, "전면 " + ad.getName() + "( ID : " + ad.getId() + " ) onLeaveApplication", Toast.LENGTH_SHORT).show();
			Log.d(LOG_TAG, ad.getName() + " onLeaveApplication");
		}
	}
	
	public void nextAd() {
	}
	
	public void destory() {
	}
	
	/**
	 * Allows a show while the stored count is below the stored maximum, and a maximum of 0 (the
	 * default) means no limit. A missing date, or one from another day, resets the count to 0 for
	 * this check only. Example: with max 3 and count 3, a stored date of yesterday gives 0 < 3, so
	 * true, while today's date gives false.
	 */
	private boolean canShowAd() {
		SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME_FULL_BANNER_AD, Context.MODE_PRIVATE);
		String oldDate = pref.getString(PREF_KEY_AD_DATE, null);
		
		int showCount = pref.getInt(PREF_KEY_AD_SHOW_COUNT, 0);
		int showMaxCount = pref.getInt(PREF_KEY_AD_SHOW_MAX_COUNT, 0);
		
		String curDateStr = AD_DATE_FORMAT.format(Calendar.getInstance().getTime());

		if (oldDate == null || !oldDate.equals(curDateStr)) {
			showCount = 0;
		}
		
		return showCount < showMaxCount || showMaxCount == 0;
	}
	
	private void increateShowAdCount() {
	}
	
	/**
	 * Written with apply, which saves asynchronously. A value of 0 turns the daily limit off in
	 * canShowAd.
	 */
	public static void setAdShowMaxCount(Activity activity, int maxCount) {
		SharedPreferences pref = activity.getSharedPreferences(PREF_NAME_FULL_BANNER_AD, Context.MODE_PRIVATE);
		pref.edit().putInt(PREF_KEY_AD_SHOW_MAX_COUNT, maxCount).apply();
	}
	
	private static String getAdOrder(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences(PREF_NAME_FULL_BANNER_AD, Context.MODE_PRIVATE);
		// Falls back to the built-in comma-separated default when no order has been stored.
		return pref.getString(PREF_KEY_AD_ORDER, FULL_AD_DEFAULT_ORDER);
	}
	
	public static void setAdOrder(Activity activity, String order) {
		SharedPreferences pref = activity.getSharedPreferences(PREF_NAME_FULL_BANNER_AD, Context.MODE_PRIVATE);
		pref.edit().putString(PREF_KEY_AD_ORDER, order).apply();
	}
	
	/**
	 * Callback supplied by the owning screen; showAd only checks whether one was given.
	 */
	public static interface FullScreenAdListener {
		public void requestFinish(boolean success);
	}

	@Override
	public void requestFinish(boolean success) {
	}
}
