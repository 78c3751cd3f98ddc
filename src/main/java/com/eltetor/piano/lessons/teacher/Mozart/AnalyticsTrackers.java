/*
 * Keeps one shared registry of analytics trackers. initialize creates it once and getInstance
 * returns it, throwing until initialize has run. get builds the tracker for a Target on its first
 * request, from the application context and a tracker config resource. It caches that tracker in a
 * map so later calls get the same object. All three entry points are synchronized, so concurrent
 * first calls cannot create two registries or two trackers.
 */
package com.eltetor.piano.lessons.teacher.Mozart;

import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackers {
    private final String EXCEPTION_TARGET = "Unhandled analytics target ";
    private static final String EXCEPTION_ORDER = "Call initialize() before getInstance()";

    public enum Target {
        // App tracker.
        APP,
    }

    private static AnalyticsTrackers instance;

    private final Context ctx;
    private final Map<Target, Tracker> mTrackers = new HashMap<>();

    private AnalyticsTrackers(Context ctx) {
        // Stores the application context rather than the one passed in, so the long-lived
        // singleton does not hold a reference to an activity.
        this.ctx = ctx.getApplicationContext();
    }

    public static synchronized void initialize(Context ctx) {
        // Later calls are ignored, including calls with a different context; the first context
        // wins.
        if (instance == null) {
            instance = new AnalyticsTrackers(ctx);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException(EXCEPTION_ORDER);
        }

        return instance;
    }

    public synchronized Tracker get(Target target) {
        // Lookup by key means the tracker is created at most once per target.
        if (!mTrackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {

                case APP:
                    tracker = GoogleAnalytics.getInstance(ctx).newTracker(R.xml.app_tracker);
                    mTrackers.put(target, tracker);
                    break;
                // No existing constant reaches here; an enum constant added later without its own
                // case fails with the target named in the message.
                default:
                    throw new IllegalArgumentException(
                            EXCEPTION_TARGET + target);
            }
        }
        return mTrackers.get(target);
    }
}
