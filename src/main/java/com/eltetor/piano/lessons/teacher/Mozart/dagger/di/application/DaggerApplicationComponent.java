/*
 * Builds the application-level injector from one ApplicationModule and wires that module's context
 * factory into both the context() accessor and the injector that fills PianoApplication's field.
 * Callers go through builder(), then applicationModule(...), then build(). initialize() runs once
 * inside the private constructor, so the component is fully wired before any caller can reach it.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.application;

import android.app.Application;
import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.PianoApplication;
import com.eltetor.piano.lessons.teacher.Mozart.PianoApplication_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Connects ApplicationModule's context provider to the component's context() and to
 * PianoApplication's injected field.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;

  private MembersInjector<PianoApplication> pianoApplicationMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Created first because the members injector below takes it as its Context source.
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

    // The noOp injector covers the Application superclass, so only PianoApplication's own injected
    // field is filled, from provideContextProvider.
    this.pianoApplicationMembersInjector =
        PianoApplication_MembersInjector.create(
            MembersInjectors.<Application>noOp(), provideContextProvider);
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public PianoApplication injectApplication(PianoApplication application) {
    // Fills the given instance's field in place and returns that same instance.
    pianoApplicationMembersInjector.injectMembers(application);
    return application;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Throws when applicationModule was never set, since the context provider needs it.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null at once. A second call replaces the first module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
