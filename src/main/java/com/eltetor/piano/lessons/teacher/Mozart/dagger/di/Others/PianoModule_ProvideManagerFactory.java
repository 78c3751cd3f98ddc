/*
 * Adapts PianoModule.provideManager into a Factory that supplies a support FragmentManager for
 * injection. get delegates to the module and turns a null result into a NullPointerException, so
 * consumers never receive null. The constructor and create only store the module, which is
 * asserted non-null.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoModule module;

  public PianoModule_ProvideManagerFactory(PianoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    FragmentManager provided = module.provideManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(PianoModule module) {
    return new PianoModule_ProvideManagerFactory(module);
  }
}
