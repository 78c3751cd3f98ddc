/*
 * Wraps PianoActivityModule.provideManager() as a Factory<FragmentManager>, holding a reference to
 * that module for as long as the factory itself is reachable.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoActivityModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideManagerFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    FragmentManager provided = module.provideManager();
    // A null FragmentManager from the module stops injection here with a NullPointerException,
    // before any field is set.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideManagerFactory(module);
  }
}
