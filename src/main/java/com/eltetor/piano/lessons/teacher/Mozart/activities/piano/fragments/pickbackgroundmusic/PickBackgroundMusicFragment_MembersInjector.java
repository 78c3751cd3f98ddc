/*
 * Fills PickBackgroundMusicFragment's injected ctx, progress dialog and row listener, after the
 * Fragment's own members, with one provider call per field. The fields are package-private, so
 * this class in the same package can set them directly.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickBackgroundMusicFragment_MembersInjector
    implements MembersInjector<PickBackgroundMusicFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> progressDialogProvider;
  /**
   * Source of the listener the fragment hands to the adapter for row taps; the provider decides
   * which ElementListener that is.
   */
  private final Provider<PickBackgroundMusicListAdapter.ElementListener> listenerProvider;

  public PickBackgroundMusicFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider,
      Provider<PickBackgroundMusicListAdapter.ElementListener> listenerProvider) {
    // The asserts run only when assertions are enabled; otherwise a null provider is stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public void injectMembers(PickBackgroundMusicFragment instance) {
    // A null fragment is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
    instance.listener = listenerProvider.get();
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<PickBackgroundMusicFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider,
      Provider<PickBackgroundMusicListAdapter.ElementListener> listenerProvider) {
      return new PickBackgroundMusicFragment_MembersInjector(
          supertypeInjector, ctxProvider, progressDialogProvider, listenerProvider);
  }
}
