/*
 * Fills a PianoActivity's injected fields from one PianoActivityModule. initialize wraps seven of
 * the module's provision methods (Context, Session, FragmentManager, Recorder, AudioManager, date
 * format and Calendar) in Providers. It passes them, with a no-op injector for the
 * AppCompatActivity superclass, to the activity's members injector. Unlike the mode components,
 * this one uses PianoActivityModule rather than PianoModule, so no Dialog is supplied. The
 * component has to be built through Builder with the module set before inject is called.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity_MembersInjector;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.recording.Recorder;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

public final class DaggerPianoActivityComponent implements PianoActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Session> provideSessionProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Recorder> provideRecorderProvider;

  /**
   * Supplies the AudioManager, whatever the field name suggests, taken from the module's
   * provideVolume method.
   */
  private Provider<AudioManager> provideVolumeProvider;

  private Provider<SimpleDateFormat> provideFormatProvider;

  /**
   * Supplies a Calendar that the module sets to 19:00:00 on the current day.
   */
  private Provider<Calendar> provideCalendarProvider;

  private MembersInjector<PianoActivity> pianoActivityMembersInjector;

  private DaggerPianoActivityComponent(Builder builder) {
    // This check runs only with assertions enabled; build() always passes its own builder here.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideContextProvider =
        PianoActivityModule_ProvideContextFactory.create(builder.pianoActivityModule);

    this.provideSessionProvider =
        PianoActivityModule_ProvideSessionFactory.create(builder.pianoActivityModule);

    this.provideManagerProvider =
        PianoActivityModule_ProvideManagerFactory.create(builder.pianoActivityModule);

    this.provideRecorderProvider =
        PianoActivityModule_ProvideRecorderFactory.create(builder.pianoActivityModule);

    this.provideVolumeProvider =
        PianoActivityModule_ProvideVolumeFactory.create(builder.pianoActivityModule);

    this.provideFormatProvider =
        PianoActivityModule_ProvideFormatFactory.create(builder.pianoActivityModule);

    this.provideCalendarProvider =
        PianoActivityModule_ProvideCalendarFactory.create(builder.pianoActivityModule);

    // The seven providers are passed positionally, so their order here has to line up with the
    // parameter order of the injector's create method.
    this.pianoActivityMembersInjector =
        PianoActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideContextProvider,
            provideSessionProvider,
            provideManagerProvider,
            provideRecorderProvider,
            provideVolumeProvider,
            provideFormatProvider,
            provideCalendarProvider);
  }

  @Override
  public PianoActivity inject(PianoActivity pianoActivity) {
    pianoActivityMembersInjector.injectMembers(pianoActivity);
    return pianoActivity;
  }

  public static final class Builder {
    private PianoActivityModule pianoActivityModule;

    private Builder() {}

    public PianoActivityComponent build() {
      // Throws IllegalStateException when pianoActivityModule(...) was never called, so no
      // Provider is ever built around a null module.
      if (pianoActivityModule == null) {
        throw new IllegalStateException("pianoActivityModule must be set");
      }
      return new DaggerPianoActivityComponent(this);
    }

    public Builder pianoActivityModule(PianoActivityModule pianoActivityModule) {
      if (pianoActivityModule == null) {
        throw new NullPointerException("pianoActivityModule");
      }
      this.pianoActivityModule = pianoActivityModule;
      return this;
    }
  }
}
