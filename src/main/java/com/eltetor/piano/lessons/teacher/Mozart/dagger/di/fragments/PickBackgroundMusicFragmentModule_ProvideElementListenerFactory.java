/*
 * Adapts PickBackgroundMusicFragmentModule's provideElementListener into a Dagger Factory. Each
 * get call asks the module again and returns the listener it gives.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

import dagger.internal.Factory;

public final class PickBackgroundMusicFragmentModule_ProvideElementListenerFactory
    implements Factory<PickBackgroundMusicListAdapter.ElementListener> {
  private final PickBackgroundMusicFragmentModule module;

  public PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(
      PickBackgroundMusicFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PickBackgroundMusicListAdapter.ElementListener get() {
    PickBackgroundMusicListAdapter.ElementListener provided = module.provideElementListener();
    // A null result is refused with NullPointerException because the provider method is not marked
    // @Nullable. For example, a module constructed with a null fragment fails here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PickBackgroundMusicListAdapter.ElementListener> create(
      PickBackgroundMusicFragmentModule module) {
    return new PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(module);
  }
}
