/*
 * Lazily creates and caches one analytics Tracker per Target in a process-wide instance. All
 * methods are synchronized, so the singleton and the cache are read and written under a lock.
 */
package ge.myvideo.tv.library.helpers;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Google Analytics tracker per target, made on first use. initialize is called once by
 * the application; getInstance returns null before that.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static final String APP_TRACKING_ID = "UA-XXXXXXXX-X";

    private static AnalyticsTrackers sInstance;

    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        // Keeps the application context so the holder never retains an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        // A second call replaces the instance, and with it every cached tracker.
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        Tracker tracker = mTrackers.get(target);
        if (tracker == null) {
            // Every target is built from the same tracking id.
            tracker = GoogleAnalytics.getInstance(mContext).newTracker(APP_TRACKING_ID);
            mTrackers.put(target, tracker);
        }
        return tracker;
    }
}
