/*
 * Wraps PianoActivityModule.provideRecorder() as a Factory<Recorder>; whether get() gives the same
 * Recorder each time depends only on the module.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import com.eltetor.piano.lessons.teacher.Mozart.recording.Recorder;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoActivityModule_ProvideRecorderFactory implements Factory<Recorder> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideRecorderFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Recorder get() {
    Recorder provided = module.provideRecorder();
    // Null is turned into a NullPointerException at the factory, so the failure points at the
    // provider rather than at a later use of the Recorder.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Recorder> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideRecorderFactory(module);
  }
}
