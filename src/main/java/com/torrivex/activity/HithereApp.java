/*
 * Application subclass. At startup it disables KLog, creates the file cache and initializes the
 * Kakao SDK. getTracker builds the Google Analytics tracker once, under the object lock. On that
 * first build it sends any crash description saved in the default shared preferences, then
 * installs a handler that saves the next crash before passing it on. getFirebaseEventTracker logs
 * a select-content event on every call. Memory callbacks are forwarded to Glide, and multidex is
 * installed when the base context is attached.
 */
package com.torrivex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.sdk.common.KakaoSdk;
import com.torrivex.R;
import com.torrivex.log.KLog;
import com.torrivex.manager.SimpleFileCacheManager;
import com.torrivex.utility.StringUtils;

/**
 * This class is the main application class.
 */
public class HithereApp extends MultiDexApplication {

	public HithereApp() {
		super();
	}

	public final static String PREF_KEY = "com.torrivex.hithere";
	/**
	 * Preference key that carries a crash description from the handler installed in getTracker to
	 * the next getTracker call that builds a tracker.
	 */
	public static String LAST_EXCEPTION = "gav4_last_exception";
	private Tracker mTracker = null;

	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public void onCreate() {
		super.onCreate();
		// The logger instance is created and switched off before the other services start.
		KLog.newInstance(this).setEnable(false);
		SimpleFileCacheManager.newInstance(this);

		// The Kakao SDK is initialized with the app key read from string resources.
		KakaoSdk.init(this, getString(R.string.kakao_app_key));
	}

	/**
	 * Synchronized, so concurrent first calls build one tracker and install one handler. If any
	 * step throws, the exception is dropped and mTracker is returned as it stands, which can be
	 * null.
	 */
	synchronized Tracker getTracker() {
		try {
			if (mTracker == null) {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				// Sets the analytics logger to level 0.
				analytics.getLogger().setLogLevel(0);
				// set time to 10 seconds
				analytics.setLocalDispatchPeriod(10);
				analytics.dispatchLocalHits();
				analytics.enableAutoActivityReports(this);

				mTracker = analytics.newTracker(R.xml.analytics);

				mTracker.enableAdvertisingIdCollection(true);
				mTracker.enableExceptionReporting(true);

				final ExceptionParser exceptionParser = new ExceptionParser() {
					@Override
					public String getDescription(String arg0, Throwable throwable) {
						// Builds one "[CauseN : ...]" entry for each stack frame whose class name
						// contains "torrivex", walking through the whole cause chain.
						String str = "";

						// The counter i runs across the whole cause chain. Two matching frames in
						// the throwable and one in its cause give Cause1, Cause2 and Cause3.
						int i = 0;
						Throwable cause = throwable;
						while (cause != null) {
							String name;
							for (StackTraceElement element : cause.getStackTrace()) {
								name = element.getClassName();
								// This is where the package name is used
								if (name.contains("torrivex")) {
									i++;
									str += "[Cause" + i +
											" : " + cause.toString() +
											" in " + element.getFileName() +
											":" + element.getLineNumber() +
											"@" + element.getMethodName() +
											"]" +
											" ";
								}
							}
							cause = cause.getCause();
						}
						// When no frame matches, the result falls back to throwable.toString().
						return StringUtils.isEmpty(str) ? throwable.toString() : str;
					}
				};
				final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// The saved description is read and then cleared with commit before it is sent, so
				// a later tracker build does not send it again.
				String lastException = sharedPref.getString(LAST_EXCEPTION, "");
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString(LAST_EXCEPTION, "");
				editor.commit();

				// A stored crash is reported as a fatal exception hit.
				if (StringUtils.isNotEmpty(lastException)) {
					mTracker.send(
							new HitBuilders.ExceptionBuilder()
									.setDescription(lastException)
									.setFatal(true)
									.build());
				}
				// The previous default handler is kept so the new handler can pass each crash on
				// to it.
				final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

				Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable throwable) {
						SharedPreferences.Editor editor = sharedPref.edit();
						// commit writes synchronously, so the description is saved before the
						// previous handler runs.
						editor.putString(LAST_EXCEPTION, exceptionParser.getDescription(thread.getName(), throwable));
						editor.commit();

						defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
					}
				});
			}
		} catch (Exception e) {
		}
		return mTracker;
	}

	/**
	 * The instance is made on the first call; the event is logged on every call. The parser built
	 * here is never used.
	 */
	synchronized void getFirebaseEventTracker(String itemId) {
		if (mFirebaseAnalytics == null) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			final ExceptionParser exceptionParser = new ExceptionParser() {
				@Override
				public String getDescription(String arg0, Throwable throwable) {
					String str = "";

					int i = 0;
					Throwable cause = throwable;
					while (cause != null) {
						String name;
						for (StackTraceElement element : cause.getStackTrace()) {
							name = element.getClassName();
							// This is where the package name is used
							if (name.contains("torrivex")) {
								i++;
								str += "[Cause" + i +
										" : " + cause.toString() +
										" in " + element.getFileName() +
										":" + element.getLineNumber() +
										"@" + element.getMethodName() +
										"]" +
										" ";
							}
						}
						cause = cause.getCause();
					}
					return StringUtils.isEmpty(str) ? throwable.toString() : str;
				}
			};
		}
		// The item id is sent as the VALUE parameter of a SELECT_CONTENT event.
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.VALUE, itemId);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	/**
	 * 카카오링크(v1) 객체. 앱 키가 설정되지 않았으면 KakaoParameterException.
	 */
	public KakaoLink getKakaoLink() throws KakaoParameterException {
		return KakaoLink.getKakaoLink(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Do any cleanup for your application here
		Glide.get(this).clearMemory();

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		// The trim level is passed to Glide unchanged.
		Glide.get(this).trimMemory(level);

	}

	@Override
	protected void attachBaseContext(Context base) {
		// attachBaseContext runs before onCreate, so multidex is installed before any startup code
		// runs.
		super.attachBaseContext(base);
		// Install the multidex patch
		MultiDex.install(this);
	}
}
