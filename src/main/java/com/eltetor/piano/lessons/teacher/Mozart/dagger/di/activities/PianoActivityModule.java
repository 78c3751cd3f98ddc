/*
 * Supplies what a PianoActivity needs from the activity itself: the activity as Context, a Session
 * and a Recorder built on that Context, its FragmentManager and AudioManager, a date formatter and
 * a preset Calendar.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.recording.Recorder;

import dagger.Module;
import dagger.Provides;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@Module
public class PianoActivityModule {
    private PianoActivity pianoActivity;

    public PianoActivityModule(PianoActivity pianoActivity) {
        this.pianoActivity = pianoActivity;
    }

    @Provides
    Context provideContext() {
        return pianoActivity;
    }

    @Provides
    Session provideSession() {
        return Session.getInstance(provideContext());
    }

    @Provides
    FragmentManager provideManager() {
        return pianoActivity.getSupportFragmentManager();
    }

    @Provides
    Recorder provideRecorder() {
        return new Recorder(provideContext());
    }

    @Provides
    AudioManager provideVolume() {
        return (AudioManager) pianoActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Provides
    SimpleDateFormat provideFormat() {
        // A new formatter is made on every call; the pattern gives a four-digit year and a
        // two-digit month and day, joined by hyphens, in the default locale.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @Provides
    Calendar provideCalendar() {
        // The instance starts at the current moment, and the three set calls move it to 19:00:00
        // on the same day. For example, 10:23:45.678 becomes 19:00:00.678, because milliseconds
        // are left as they were.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
}
