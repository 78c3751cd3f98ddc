/*
 * Builds the Dagger component that injects PickInstrumentFragment. Callers go through builder(),
 * set a FragmentsModule and a PickInstrumentFragmentModule, then call build(). build checks both
 * modules and constructs the component. Its initialize step creates a Context provider from the
 * FragmentsModule and passes it to the fragment's members injector. Each inject call then reuses
 * that single injector.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment_MembersInjector;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule_ProvideContextFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickInstrumentFragmentComponent implements PickInstrumentFragmentComponent {
  private Provider<Context> provideContextProvider;

  private MembersInjector<PickInstrumentFragment> pickInstrumentFragmentMembersInjector;

  private DaggerPickInstrumentFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The context provider must be assigned before the injector is created, since it is passed as
   * the injector's argument; the reverse order would pass null.
   */
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);

    this.pickInstrumentFragmentMembersInjector =
        PickInstrumentFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideContextProvider);
  }

  /**
   * Fills the fragment's injected members in place and returns the same instance passed in.
   */
  @Override
  public PickInstrumentFragment inject(PickInstrumentFragment fragment) {
    pickInstrumentFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;

    private PickInstrumentFragmentModule pickInstrumentFragmentModule;

    private Builder() {}

    /**
     * Throws IllegalStateException if either module was never set, so no half-configured component
     * is created.
     */
    public PickInstrumentFragmentComponent build() {
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickInstrumentFragmentModule == null) {
        throw new IllegalStateException("pickInstrumentFragmentModule must be set");
      }
      return new DaggerPickInstrumentFragmentComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException instead of surfacing at build time.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    public Builder pickInstrumentFragmentModule(
        PickInstrumentFragmentModule pickInstrumentFragmentModule) {
      if (pickInstrumentFragmentModule == null) {
        throw new NullPointerException("pickInstrumentFragmentModule");
      }
      this.pickInstrumentFragmentModule = pickInstrumentFragmentModule;
      return this;
    }
  }
}
