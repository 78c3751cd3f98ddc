/*
 * Injects the three fields of a PickSongFragment, ctx, loadingDialog and mTracker, each from its
 * own Provider, after the Fragment supertype injector has run. The fragment reaches this through
 * its Dagger component in onAttach. The constructor and create only store the four arguments,
 * whose non-null checks are asserts and run only when assertions are enabled.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickSongFragment_MembersInjector implements MembersInjector<PickSongFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> loadingDialogProvider;
  private final Provider<Tracker> mTrackerProvider;

  public PickSongFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> loadingDialogProvider,
      Provider<Tracker> mTrackerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert loadingDialogProvider != null;
    this.loadingDialogProvider = loadingDialogProvider;
    assert mTrackerProvider != null;
    this.mTrackerProvider = mTrackerProvider;
  }

  @Override
  public void injectMembers(PickSongFragment instance) {
    // A null target fails before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members first, then this class's fields, in the providers' order.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    // Each injection asks the provider again, so whether two fragments share one loading dialog
    // depends on that provider.
    instance.loadingDialog = loadingDialogProvider.get();
    instance.mTracker = mTrackerProvider.get();
  }

  public static MembersInjector<PickSongFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> loadingDialogProvider,
      Provider<Tracker> mTrackerProvider) {
      return new PickSongFragment_MembersInjector(
          supertypeInjector, ctxProvider, loadingDialogProvider, mTrackerProvider);
  }
}
