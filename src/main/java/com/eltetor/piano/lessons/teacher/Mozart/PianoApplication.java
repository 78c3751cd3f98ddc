/*
 * Builds the app-wide dependency component when the process starts and injects the application's
 * own Context field from it. It then starts analytics with that Context. The component is kept in
 * a static field so code without a Context can reach it through getComponent.
 */
package com.eltetor.piano.lessons.teacher.Mozart;

import android.app.Application;
import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.application.ApplicationComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.application.ApplicationModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.application.DaggerApplicationComponent;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Inject;

/**
 * Builds the root component, injects itself from it and starts the analytics tracker.
 */
public class PianoApplication extends Application {
    /**
     * Null until onCreate runs; getComponent returns whatever is stored here.
     */
    private static ApplicationComponent component;

    @Inject Context ctx;

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // ctx is filled only by this call, so the analytics setup below must come after it.
        component.injectApplication(this);

        AnalyticsTrackers.initialize(ctx);
        tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /** The root component, for code that has no Context of its own. */
    public static ApplicationComponent getComponent() {
        return component;
    }
}
