// Stand-in for com.google.android.gms.analytics.Logger (Google Analytics for Android): the
// library's log, of which the app only sets the level.
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);
}
