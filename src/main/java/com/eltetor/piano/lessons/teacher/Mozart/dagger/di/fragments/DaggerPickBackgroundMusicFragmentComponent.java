/*
 * Wires PickBackgroundMusicFragment's dependencies through a Dagger component. A caller gets a
 * Builder from builder(), sets a FragmentsModule and a PickBackgroundMusicFragmentModule, and
 * calls build(). The constructor then runs initialize once, which turns those modules into
 * providers for a Context, a Dialog and an element listener and hands all three to the fragment's
 * members injector. Each later inject call reuses that injector and those providers.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import android.app.Dialog;
import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment_MembersInjector;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule_ProvideDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickBackgroundMusicFragmentComponent implements PickBackgroundMusicFragmentComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideDialogProvider;

  private Provider<PickBackgroundMusicListAdapter.ElementListener> provideElementListenerProvider;

  private MembersInjector<PickBackgroundMusicFragment> pickBackgroundMusicFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * modules are set; initialize therefore never reads a null module.
   */
  private DaggerPickBackgroundMusicFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three providers must be assigned before the members injector is created, because they are
   * passed to it as arguments; creating the injector first would hand it null fields.
   */
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);

    this.provideDialogProvider =
        FragmentsModule_ProvideDialogFactory.create(builder.fragmentsModule);

    // Context and Dialog come from the shared FragmentsModule, but the listener comes from the
    // fragment-specific module.
    this.provideElementListenerProvider =
        PickBackgroundMusicFragmentModule_ProvideElementListenerFactory.create(
            builder.pickBackgroundMusicFragmentModule);

    this.pickBackgroundMusicFragmentMembersInjector =
        PickBackgroundMusicFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContextProvider,
            provideDialogProvider,
            provideElementListenerProvider);
  }

  /**
   * Fills the fragment's injected members in place and returns the same instance that was passed
   * in.
   */
  @Override
  public PickBackgroundMusicFragment inject(PickBackgroundMusicFragment fragment) {
    pickBackgroundMusicFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;

    private PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule;

    private Builder() {}

    /**
     * An unset module fails here with IllegalStateException, before any component exists.
     */
    public PickBackgroundMusicFragmentComponent build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickBackgroundMusicFragmentModule == null) {
        throw new IllegalStateException("pickBackgroundMusicFragmentModule must be set");
      }
      return new DaggerPickBackgroundMusicFragmentComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException; a second call replaces the earlier
     * module.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    public Builder pickBackgroundMusicFragmentModule(
        PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule) {
      if (pickBackgroundMusicFragmentModule == null) {
        throw new NullPointerException("pickBackgroundMusicFragmentModule");
      }
      this.pickBackgroundMusicFragmentModule = pickBackgroundMusicFragmentModule;
      return this;
    }
  }
}
