/*
 * Holds app-wide configuration as static fields read directly by other classes: build flags,
 * server endpoints, list page sizes, bitmap and network settings, runtime permission sets and
 * shared date formats. Static helpers rewrite image URLs to the proxy host or to thumbnail and
 * middle-size variants, and map a rating level to a drawable id. The static initializer builds the
 * date formats when the class loads. Many fields are not final, so a change made at runtime is
 * seen by every reader.
 */
package com.torrivex.conf;

import android.Manifest;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.torrivex.R;
import com.torrivex.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class GConf {
	private static final String URL_IMAGE_DOMAIN = "img.sampleservice.example";
	private static final String URL_PROXY_IMAGE_DOMAIN = "pxy.sampleservice.example";

	/**
	 * replaceAll rewrites every occurrence of the image host, including one in a path or query. A
	 * null url throws NullPointerException.
	 */
	public static String getChangingImageDomain(String url) {
		return url.replaceAll(URL_IMAGE_DOMAIN, URL_PROXY_IMAGE_DOMAIN);
	}
	
	/**
	 * Tries the .jpg suffix first and tries .gif only when that rewrite changed nothing. A URL
	 * matching neither comes back unchanged. Example: a.jpg becomes a_TH.jpg.
	 */
	public static String getThumbImageUrl(String oldImageUrl) {
		String newImageUrl = oldImageUrl.replaceAll(".jpg", "_TH.jpg");
		if (StringUtils.equals(newImageUrl, oldImageUrl)) {
			newImageUrl = oldImageUrl.replaceAll(".gif", "_TH.gif");
		}
		return newImageUrl;
	}

	/**
	 * Same jpg-then-gif rule as getThumbImageUrl, but with the _MI marker.
	 */
	public static String getMiddleImageUrl(String oldImageUrl) {
		String newImageUrl = oldImageUrl.replaceAll(".jpg", "_MI.jpg");
		if (StringUtils.equals(newImageUrl, oldImageUrl)) {
			newImageUrl = oldImageUrl.replaceAll(".gif", "_MI.gif");
		}
		return newImageUrl;
	}
	
	/**
	 * These are compile-time constants, so code guarded by them is fixed when the app is built.
	 */
	public final static boolean IS_REMOVE_AD = true;
	public final static boolean IS_DEBUG = false;
	public final static boolean IS_CRYPTO = true;

	public final static boolean FUNCTION_V18 = true; // Version 18 Function
	public final static boolean IS_PUSH_TEST = false;

	public final static boolean LOCATION_MODE_WGS84 = true;
	 // WGS84모드로 중앙 좌표 및 거리계산 모드

	// VERSION

	public static final String VERSION = "1287";
	
	public static int MAINAD_VERSION = 101;
	public static final String SHAREDPREF_ALARM_KEY = "sharedpref_alarm_key";
	public static final String KEY_SHARED_PREF_FCM_TOKEN = "sharedpref_fcmtoken";

	/**
	 * Have no initial value, so they hold null and 0 until something assigns them.
	 */
	public static String PROXY_HOST;
	public static int PROXY_PORT;

	// GAK
	public static String g_strGAK = "";

	/**
	 * Uploads and commands go to the same endpoint; uploads add a multipart flag as a query
	 * parameter.
	 */
	public final static String ServerDomain = "https://app.sampleservice.example";
	public final static String URL_Upload = ServerDomain + "/hiThere/MLoverXmlController.jsp?multipart=Y";
	public final static String URL_Command = ServerDomain + "/hiThere/MLoverXmlController.jsp";

	public static final String TEMP_DIR_NAME = "temp_image/open_talk_edit";

	// twitter id/passwd
	public final static String twitterId = "sample_account";
	public final static String twitterPassword = "TWITTER_PASSWORD";

	public final static int G_TALK_LIST_COUNT = 30;
	public final static int G_PAGE_LIST_COUNT = 9;
	public final static int G_PAGE_LIST_MY_LOCATION_COUNT = 50;
	public final static int G_PAGE_LIST_MAX_COUNT = 999;

	/**
	 * Distinct ids for the image display styles, where 0 means none.
	 */
	public final static int GOOD_TALKER_IMG_TYPE_NONE = 0;

	public final static int GOOD_TALKER_IMG_TYPE_STROKE = 1;
	public final static int GOOD_TALKER_IMG_TYPE_NAVIGATION = 2;
	public final static int GOOD_TALKER_IMG_TYPE_GRID = 3;

	// BITMAP에서 관련 설정
	public static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
	/**
	 * Mutable decoding options shared by every reader, so a change affects all later image loads.
	 */
	public static boolean BITMAP_SCALE_FILTER = true;
	public static boolean BITMAP_PREFER_QUALITY = true;
	public static int BITMAP_THUMBNAIL_WIDTH = 80;
	public static boolean g_bShowBlogOldPhotoWarning = true;

	// NETWORK OPERATION 관련 TIMEOUT
	public static int HTTP_OP_TIMEOUT = 15000; // 15 seconds
	public static int HTTP_OP_SO_TIMEOUT = 30000; // 30 seconds
	public static int HTTP_IMG_CONN_TIMEOUT = 15000; // 15 seconds
	public static int HTTP_IMG_SO_TIMEOUT = 15000; // 15 seconds

	// IMAGE Resolution 최대수치 조정
	public static int IMAGE_RESOLUTION_MAX = 4000;
	public static int IMAGE_RESOLUTION_MIN = 640;
	public static final int g_nMAXIMAGEMB = 15;

	// defined string
	public static final String STR_NEXT_END = "end";
	public static final String STR_ON_FLAG = "onflag";
	public static final String STR_RIPPLE_FLAG = "rippleflag";
	public static final String STR_SEX_TYPE = "sextype";
	public final static int g_nGridContentLines_Short = 1;
	public final static int g_nGridContentLines_Long = 2;

	public static boolean _DEBUG_ACTIVITY_ = false;

	/**
	 * Permission request codes, all distinct so a result callback can tell which request it
	 * answers.
	 */
	public static final int g_nMY_PERMISSIONS_REQUEST = 1;
	public static final int g_nMY_PERMISSION_REQUEST_CAMERA = 10;
	public static final int g_nMY_PERMISSION_REQUEST_RECORD = 11;
	public static final int g_nMY_PERMISSION_REQUEST_LOCATION = 12;
	public static final int g_nMY_PERMISSION_REQUEST_NORETURN = 99;
	/**
	 * Permission sets whose suffixes pair Android API levels with version letters. GET_ACCOUNTS
	 * appears only in this base set. ACCESS_MEDIA_LOCATION enters from the 29 set onward, and the
	 * 30 and later sets replace READ_PHONE_STATE with READ_PHONE_NUMBERS.
	 */
	public static final String[] g_strPermissions = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.GET_ACCOUNTS,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	public static final String[] g_strPermissions_23_M = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	public static final String[] g_strPermissions_29_Q = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_MEDIA_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	public static final String[] g_strPermissions_30_R = {
			Manifest.permission.READ_PHONE_NUMBERS,
			Manifest.permission.ACCESS_MEDIA_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	public static final String[] g_strPermissions_31_S = {
			Manifest.permission.READ_PHONE_NUMBERS,
			Manifest.permission.ACCESS_MEDIA_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	/**
	 * Replaces READ_EXTERNAL_STORAGE with READ_MEDIA_IMAGES and adds POST_NOTIFICATIONS.
	 */
	public static final String[] g_strPermissions_33_T = {
			Manifest.permission.READ_PHONE_NUMBERS,
			Manifest.permission.ACCESS_MEDIA_LOCATION,
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.POST_NOTIFICATIONS
	};
	
	/**
	 * Requires at least three letters or digits before any separator, single dashes, underscores
	 * or dots between alphanumerics, a domain starting with two alphanumerics, and a final label
	 * of two or three letters. A two-character local part or a four-letter final label fails.
	 */
	public static String g_strRegularExpForEmail = "^[0-9a-zA-Z]{3}([-_.]?[0-9a-zA-Z])*@[0-9a-zA-Z]{2}[0-9a-zA-Z]*[.]?[0-9a-zA-Z]*[.][a-zA-Z]{2,3}$";
	public static boolean isAutoLoginFirst = true;	
	public final static boolean g_bUseNoticeAtMainTalk = true;
	
	/**
	 * nKind picks the drawable family and the rating text picks the level 1 to 4. Example: kind 2
	 * with "3" gives ic_blog_star_3. Kind 0 with "5" gives 0.
	 */
	public static int getStarImg(int nKind, String strRatingLevel/*0~4*/)
	{
		try
		{
			if(0 == nKind)
			{
				int nStarId = 0;
				// parseInt throws on null or non-numeric text, and the catch below turns that into
				// 0.
				int nRatingId = Integer.parseInt(strRatingLevel);
				if(1 == nRatingId){
					nStarId = R.drawable.ic_star_1;
				} else if(2 == nRatingId) {
					nStarId = R.drawable.ic_star_2;
				} else if(3 == nRatingId) {
					nStarId = R.drawable.ic_star_3;
				} else if(4 == nRatingId) {
					nStarId = R.drawable.ic_star_4;
				}
				return nStarId;
			}
			else if(1 == nKind)
			{
				int nStarId = 0;
				int nRatingId = Integer.parseInt(strRatingLevel);
				if(1 == nRatingId){
					nStarId = R.drawable.ic_list_1;
				} else if(2 == nRatingId) {
					nStarId = R.drawable.ic_list_2;
				} else if(3 == nRatingId) {
					nStarId = R.drawable.ic_list_3;
				} else if(4 == nRatingId) {
					nStarId = R.drawable.ic_list_4;
				}
				return nStarId;
			}
			else if(2 == nKind)
			{
				int nStarId = 0;
				int nRatingId = Integer.parseInt(strRatingLevel);
				if(1 == nRatingId){
					nStarId = R.drawable.ic_blog_star_1;
				} else if(2 == nRatingId) {
					nStarId = R.drawable.ic_blog_star_2;
				} else if(3 == nRatingId) {
					nStarId = R.drawable.ic_blog_star_3;
				} else if(4 == nRatingId) {
					nStarId = R.drawable.ic_blog_star_4;
				}
				return nStarId;
			}
			else if(3 == nKind)
			{
				int nStarId = 0;
				int nRatingId = Integer.parseInt(strRatingLevel);
				if(1 == nRatingId){
					nStarId = R.drawable.ic_blog_star_1_s;
				} else if(2 == nRatingId) {
					nStarId = R.drawable.ic_blog_star_2_s;
				} else if(3 == nRatingId) {
					nStarId = R.drawable.ic_blog_star_3_s;
				} else if(4 == nRatingId) {
					nStarId = R.drawable.ic_blog_star_4_s;
				}
				return nStarId;
			}
		}
		catch (Exception e)
		{
			
		}
		// Reached for an nKind outside 0 to 3 and after any parse failure.
		return 0;
	}
	
	public static int MARGIN_LISTBOTTOM_SPACE_ONEBUTTON = 122; 
	public static int MARGIN_LISTBOTTOM_SPACE_TWOBUTTON = 190; 
	
	/**
	 * Alpha values run from 0 to 1, where 1.0 is fully opaque and 0.0 fully transparent.
	 */
	public static float PUBLIC_ALPHA_DEFAULT = 1.0f; 
	public static float PUBLIC_ALPHA_OTHER_IMAGE = 0.04f; 
	public static float PUBLIC_ALPHA_OTHER_TEXT = 0.0f; 
	
	public static float PUBLIC_ALPHA_MY_IMAGE = 0.25f; 
	public static float PUBLIC_ALPHA_MY_TEXT = 0.15f; 
	
	public static float PUBLIC_IMAGE_MINE = 0.8f; 
	public static float PUBLIC_IMAGE_OTHER = 1.0f;
	
	public enum Tap {
		OPENTALK, PEOPLE, MAP, BLOG
	}
	/**
	 * Selects which full-screen ad placement a FullScreenAdManager serves; it is kept there as
	 * mType.
	 */
	public enum FSAdType {
		CLOSE_APP, NOTE, PHOTO
	}
	
	public static EditText g_edAuth = null;
	/**
	 * SimpleDateFormat holds mutable state, so these shared instances are not suited to concurrent
	 * use.
	 */
	public static SimpleDateFormat DEFAULT_DATE_FORMAT;
	public static SimpleDateFormat DEFAULT_DATE_FORMAT_1;
	public static SimpleDateFormat DEFAULT_DATE_FORMAT_2;
	public static boolean g_bShowAlarmUnCheckedMessage = true;

	/**
	 * Zone used by the server timestamp format built below.
	 */
	private static TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("Asia/Seoul");
	
	/**
	 * Runs once when the class loads. Only DEFAULT_DATE_FORMAT receives the server zone; the other
	 * two format in the device's default zone. For example, DEFAULT_DATE_FORMAT produces 14-digit
	 * strings.
	 */
	static
	{
		DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
		DEFAULT_DATE_FORMAT_1 = new SimpleDateFormat("MM/dd HH:mm");
		DEFAULT_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
		DEFAULT_DATE_FORMAT_2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		DEFAULT_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
	}

}
