/*
 * Wraps PianoActivityModule.provideContext() as a Factory<Context>; create() and the constructor
 * are two equal ways to bind it to one module instance.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoActivityModule_ProvideContextFactory implements Factory<Context> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideContextFactory(PianoActivityModule module) {
    // The assert only runs with assertions enabled; without them a null module shows up as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideContextFactory(module);
  }
}
