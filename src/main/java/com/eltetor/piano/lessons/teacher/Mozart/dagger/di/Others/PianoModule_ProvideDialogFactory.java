/*
 * Adapts PianoModule.provideDialog into a Factory for injection. get delegates to the module and
 * turns a null result into a NullPointerException, so consumers never receive null. The
 * constructor and create only store the module, which is asserted non-null.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others;

import android.app.Dialog;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoModule_ProvideDialogFactory implements Factory<Dialog> {
  private final PianoModule module;

  public PianoModule_ProvideDialogFactory(PianoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Dialog get() {
    Dialog provided = module.provideDialog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Dialog> create(PianoModule module) {
    return new PianoModule_ProvideDialogFactory(module);
  }
}
