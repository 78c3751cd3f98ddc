/*
 * Supplies PickSongFragment with a Context, a Dialog and an analytics Tracker through a Dagger
 * component. Callers get a Builder via builder(), set both a FragmentsModule and a
 * PickSongFragmentModule, and call build(). The constructor's single initialize pass turns the
 * modules into three providers and hands them to the fragment's members injector. Context and
 * Dialog come from the shared FragmentsModule, and the Tracker comes from the song-specific
 * module. Every inject call reuses the providers built at that point.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import android.app.Dialog;
import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.PickSongFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.PickSongFragment_MembersInjector;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule_ProvideDialogFactory;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickSongFragmentComponent implements PickSongFragmentComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideDialogProvider;

  private Provider<Tracker> provideTrackerProvider;

  private MembersInjector<PickSongFragment> pickSongFragmentMembersInjector;

  private DaggerPickSongFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned first because the members injector is created with them as arguments;
   * creating it earlier would pass null.
   */
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);

    this.provideDialogProvider =
        FragmentsModule_ProvideDialogFactory.create(builder.fragmentsModule);

    this.provideTrackerProvider =
        PickSongFragmentModule_ProvideTrackerFactory.create(builder.pickSongFragmentModule);

    this.pickSongFragmentMembersInjector =
        PickSongFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContextProvider,
            provideDialogProvider,
            provideTrackerProvider);
  }

  /**
   * Injects members in place and returns the same fragment instance it was given.
   */
  @Override
  public PickSongFragment inject(PickSongFragment fragment) {
    pickSongFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;

    private PickSongFragmentModule pickSongFragmentModule;

    private Builder() {}

    /**
     * A missing module fails here with IllegalStateException; the setters reject only null
     * arguments, not modules that were never set.
     */
    public PickSongFragmentComponent build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickSongFragmentModule == null) {
        throw new IllegalStateException("pickSongFragmentModule must be set");
      }
      return new DaggerPickSongFragmentComponent(this);
    }

    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    /**
     * Rejects null with NullPointerException; a second call overwrites the stored module.
     */
    public Builder pickSongFragmentModule(PickSongFragmentModule pickSongFragmentModule) {
      if (pickSongFragmentModule == null) {
        throw new NullPointerException("pickSongFragmentModule");
      }
      this.pickSongFragmentModule = pickSongFragmentModule;
      return this;
    }
  }
}
