/*
 * Fills PianoApplication's injected field: first the Application's own members, then ctx from its
 * provider. ctx is package-private, which lets this class in the same package assign it directly.
 */
package com.eltetor.piano.lessons.teacher.Mozart;

import android.app.Application;
import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PianoApplication_MembersInjector implements MembersInjector<PianoApplication> {
  private final MembersInjector<Application> supertypeInjector;
  private final Provider<Context> ctxProvider;

  public PianoApplication_MembersInjector(
      MembersInjector<Application> supertypeInjector, Provider<Context> ctxProvider) {
    // The asserts only run when assertions are enabled; otherwise a null argument is stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public void injectMembers(PianoApplication instance) {
    // A null target is refused with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
  }

  public static MembersInjector<PianoApplication> create(
      MembersInjector<Application> supertypeInjector, Provider<Context> ctxProvider) {
    return new PianoApplication_MembersInjector(supertypeInjector, ctxProvider);
  }
}
