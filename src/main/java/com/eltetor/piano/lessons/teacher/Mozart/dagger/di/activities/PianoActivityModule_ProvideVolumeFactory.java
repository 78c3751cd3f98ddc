/*
 * Wraps PianoActivityModule.provideVolume(), which yields an AudioManager, as a
 * Factory<AudioManager> that the component calls on injection.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.media.AudioManager;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoActivityModule_ProvideVolumeFactory implements Factory<AudioManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideVolumeFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioManager get() {
    AudioManager provided = module.provideVolume();
    // A null AudioManager from the module is reported as a NullPointerException right here instead
    // of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioManager> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideVolumeFactory(module);
  }
}
