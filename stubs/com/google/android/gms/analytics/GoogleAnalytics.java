// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics for Android).
// Hits wait in memory until they are dispatched; dispatching drops them, as there is no
// analytics service to send them to.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private final List<Map<String, String>> mPendingHits = new ArrayList<>();
    private final Logger mLogger = new Logger() {
        @Override
        public void setLogLevel(int level) {
            mLogLevel = level;
        }
    };
    private int mLogLevel;
    private int mLocalDispatchPeriod;
    private boolean mAutoActivityReports;
    private int mStartedActivities;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public void setLocalDispatchPeriod(int seconds) {
        mLocalDispatchPeriod = seconds;
    }

    /**
     * Dispatching drops the queued hits here; the library sends them to Google Analytics.
     */
    public synchronized void dispatchLocalHits() {
        mPendingHits.clear();
    }

    public void enableAutoActivityReports(Application application) {
        mAutoActivityReports = true;
    }

    /**
     * A tracker configured by the given XML resource.
     */
    public Tracker newTracker(int configResId) {
        // configResId is ignored here, while the library reads the tracker's settings from that
        // XML resource.
        return new Tracker(this);
    }

    public synchronized void reportActivityStart(Activity activity) {
        mStartedActivities++;
    }

    public synchronized void reportActivityStop(Activity activity) {
        mStartedActivities--;
    }

    synchronized void queueHit(Map<String, String> hit) {
        mPendingHits.add(hit);
    }
}
