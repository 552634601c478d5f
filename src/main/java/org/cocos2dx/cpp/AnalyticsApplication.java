/*
 * Application subclass that exposes itself through a static accessor and lazily builds one shared
 * analytics Tracker, which trackScreen uses to send screen-view hits. The instance is stored in
 * onCreate, so getInstance returns null until the platform has created the application.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private static AnalyticsApplication instance = null;

    private Tracker mTracker;

    private final String trackingId = "UA-XXXXXXXX-X";

    public AnalyticsApplication() {
        super();
    }
    synchronized public static AnalyticsApplication getInstance() {
        return instance;
    }

    /**
     * The tracker is built on the first call and reused afterwards. The method is synchronized so
     * two threads calling at once cannot each create a tracker.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setDryRun(false);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            analytics.enableAutoActivityReports(this);
            analytics.setLocalDispatchPeriod(30);
            mTracker = analytics.newTracker(trackingId);
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableExceptionReporting(true);
            mTracker.enableAutoActivityTracking(true);
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Exceptions from getting the tracker or sending the hit are logged at debug level and
     * swallowed rather than thrown to the caller.
     */
    public void trackScreen(String screenName) {
        try {
            Tracker tracker = getTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.d("DEBUG trackScreen Exception:",e.getMessage());
        }
    }
}
