/*
 * Dagger module tied to one PickSongFragment. It provides an analytics Tracker configured from the
 * app_tracker XML resource, reached through the fragment's context.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.PickSongFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Provides;

@dagger.Module
public class PickSongFragmentModule {

    private PickSongFragment fragment;

    public PickSongFragmentModule(PickSongFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call asks the GoogleAnalytics instance for a new tracker rather than reusing an earlier
     * one.
     */
    @Provides Tracker provideTracker() {
        return GoogleAnalytics.getInstance(fragment.getContext()).newTracker(R.xml.app_tracker);
    }

}
