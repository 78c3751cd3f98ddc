/*
 * Fills the injected field of a PickInstrumentFragment. injectMembers first runs the Fragment
 * supertype injector for inherited members, then sets ctx from the Context provider. create wires
 * the two dependencies, which are checked for null only by asserts when assertions are enabled.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickInstrumentFragment_MembersInjector implements MembersInjector<PickInstrumentFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;

  public PickInstrumentFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<Context> ctxProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public void injectMembers(PickInstrumentFragment instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection, so whether fragments share this Context
    // depends on that provider.
    instance.ctx = ctxProvider.get();
  }

  public static MembersInjector<PickInstrumentFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<Context> ctxProvider) {
      return new PickInstrumentFragment_MembersInjector(supertypeInjector, ctxProvider);
  }
}
