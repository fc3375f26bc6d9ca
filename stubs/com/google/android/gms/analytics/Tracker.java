// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics for Android): adds its
// settings to each hit and queues it with GoogleAnalytics; nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics mAnalytics;
    private final Map<String, String> mParams = new HashMap<>();

    Tracker(GoogleAnalytics analytics) {
        mAnalytics = analytics;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mParams.put("&ate", enabled ? "1" : "0");
    }

    /**
     * Only records the flag here; the library also installs a handler that reports uncaught
     * exceptions.
     */
    public void enableExceptionReporting(boolean enabled) {
        mParams.put("&exr", enabled ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        mParams.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(params);
        mAnalytics.queueHit(hit);
    }
}
