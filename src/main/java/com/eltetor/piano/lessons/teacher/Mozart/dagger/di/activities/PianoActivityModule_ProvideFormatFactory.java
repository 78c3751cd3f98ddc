/*
 * Wraps PianoActivityModule.provideFormat() as a Factory<SimpleDateFormat> for the component; each
 * get() returns whatever object the module returns on that call.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import java.text.SimpleDateFormat;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoActivityModule_ProvideFormatFactory implements Factory<SimpleDateFormat> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideFormatFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SimpleDateFormat get() {
    SimpleDateFormat provided = module.provideFormat();
    // Null is rejected with a NullPointerException that names the rule, so injecting a
    // SimpleDateFormat fails loudly rather than leaving a null field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SimpleDateFormat> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideFormatFactory(module);
  }
}
