/*
 * Adapts FragmentsModule.provideContext into a Factory for injection. get delegates to the module
 * and turns a null result into a NullPointerException, so consumers never receive null. The
 * constructor and create only store the module, which is asserted non-null.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class FragmentsModule_ProvideContextFactory implements Factory<Context> {
  private final FragmentsModule module;

  public FragmentsModule_ProvideContextFactory(FragmentsModule module) {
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

  public static Factory<Context> create(FragmentsModule module) {
    return new FragmentsModule_ProvideContextFactory(module);
  }
}
