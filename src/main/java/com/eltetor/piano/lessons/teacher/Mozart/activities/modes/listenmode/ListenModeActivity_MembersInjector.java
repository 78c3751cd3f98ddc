/*
 * Fills the activity's injected fields. injectMembers rejects a null instance, runs the superclass
 * injector first, then takes a Context and a Dialog from their providers. create builds the same
 * injector through the constructor.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListenModeActivity_MembersInjector implements MembersInjector<ListenModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> dialogProvider;

  /**
   * The asserts reject null providers only when assertions are enabled; otherwise a null is stored
   * and fails later in injectMembers.
   */
  public ListenModeActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<Dialog> dialogProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
  }

  @Override
  public void injectMembers(ListenModeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so whether the objects are new each time depends on
    // the providers.
    instance.ctx = ctxProvider.get();
    instance.dialog = dialogProvider.get();
  }

  public static MembersInjector<ListenModeActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<Dialog> dialogProvider) {  
      return new ListenModeActivity_MembersInjector(supertypeInjector, ctxProvider, dialogProvider);
  }
}
