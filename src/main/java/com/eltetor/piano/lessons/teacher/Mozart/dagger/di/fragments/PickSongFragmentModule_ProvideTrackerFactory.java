package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PickSongFragmentModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final PickSongFragmentModule module;

  public PickSongFragmentModule_ProvideTrackerFactory(PickSongFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracker get() {
    Tracker provided = module.provideTracker();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(PickSongFragmentModule module) {
    return new PickSongFragmentModule_ProvideTrackerFactory(module);
  }
}
