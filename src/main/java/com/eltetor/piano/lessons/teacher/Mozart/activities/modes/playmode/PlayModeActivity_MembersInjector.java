/*
 * Injects the play screen's fragment manager, context and progress dialog into PlayModeActivity
 * through Dagger providers. The activity builds its component in initializeInjections, and that
 * component uses this injector, so these fields are set only after inject runs. The activity's
 * onCreate calls it after reading its bundle and before setting the keyboard listeners.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayModeActivity_MembersInjector implements MembersInjector<PlayModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> progressDialogProvider;

  public PlayModeActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(PlayModeActivity instance) {  
    // Fails fast on null instead of failing part way through filling the fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each get call asks its provider anew, so each injection takes whatever that provider returns
    // at that moment.
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
  }

  /**
   * Factory that takes the same four dependencies as the constructor.
   */
  public static MembersInjector<PlayModeActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider) {  
      return new PlayModeActivity_MembersInjector(
          supertypeInjector, mFragmentManagerProvider, ctxProvider, progressDialogProvider);
  }
}
