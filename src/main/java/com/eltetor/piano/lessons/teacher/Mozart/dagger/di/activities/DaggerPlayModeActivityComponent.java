/*
 * Fills a PlayModeActivity's injected fields from one PianoModule, using its FragmentManager,
 * Context and Dialog provision methods. The Builder collects the module, and build() checks it and
 * constructs the component. The constructor then calls initialize to create the Providers and the
 * members injector. inject applies that injector to the activity passed in and returns the same
 * object.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode.PlayModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode.PlayModeActivity_MembersInjector;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideDialogFactory;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideManagerFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPlayModeActivityComponent implements PlayModeActivityComponent {
  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideDialogProvider;

  private MembersInjector<PlayModeActivity> playModeActivityMembersInjector;

  private DaggerPlayModeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The order in which these providers are created does not matter, because each depends only on
    // the module; what has to match is the argument order passed to create below.
    this.provideManagerProvider = PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideDialogProvider = PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // Arguments are positional: FragmentManager first, then Context, then Dialog, with a no-op
    // injector for the AppCompatActivity superclass.
    this.playModeActivityMembersInjector =
        PlayModeActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideManagerProvider,
            provideContextProvider,
            provideDialogProvider);
  }

  @Override
  public PlayModeActivity inject(PlayModeActivity playModeActivity) {
    // Fields are set in place, and the return value is the argument itself.
    playModeActivityMembersInjector.injectMembers(playModeActivity);
    return playModeActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public PlayModeActivityComponent build() {
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerPlayModeActivityComponent(this);
    }

    public Builder pianoModule(PianoModule pianoModule) {
      // Rejecting null here means build() only has to check whether the setter was called at all.
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
