/*
 * Wraps PianoActivityModule.provideSession() as a Factory<Session>, so a component can request a
 * Session through get() at injection time.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;

import dagger.internal.Factory;

/**
 * Each get() asks the module again. Nothing is cached here.
 */
public final class PianoActivityModule_ProvideSessionFactory implements Factory<Session> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideSessionFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Session get() {
    Session provided = module.provideSession();
    // Throws NullPointerException when the module yields null; nothing is caught here, so the
    // exception reaches whoever asked for the Session.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Session> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideSessionFactory(module);
  }
}
