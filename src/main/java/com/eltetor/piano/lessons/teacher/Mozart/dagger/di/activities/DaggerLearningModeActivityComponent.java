/*
 * Fills the injected fields of a LearningModeActivity from one PianoModule. The Builder takes the
 * module, build() checks it and creates the component, and the constructor runs initialize.
 * initialize wraps the module's Context, FragmentManager and Dialog provision methods in Providers
 * and hands them to the activity's members injector. inject then runs that injector on the
 * activity it is given.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode.LearningModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode.LearningModeActivity_MembersInjector;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideDialogFactory;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideManagerFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerLearningModeActivityComponent implements LearningModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Dialog> provideDialogProvider;

  private MembersInjector<LearningModeActivity> learningModeActivityMembersInjector;

  private DaggerLearningModeActivityComponent(Builder builder) {
    // This check runs only when Java assertions are enabled; the private constructor is reached
    // only from build(), which passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideManagerProvider = PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideDialogProvider = PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // Arguments are positional, so the three providers have to follow the order of the injector's
    // create parameters; the no-op injector means nothing is injected at the AppCompatActivity
    // level.
    this.learningModeActivityMembersInjector =
        LearningModeActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(),
            provideContextProvider,
            provideManagerProvider,
            provideDialogProvider);
  }

  @Override
  public LearningModeActivity inject(LearningModeActivity learningActivity) {
    // Fields are set on the same object, which is returned unchanged, so callers can ignore the
    // return value.
    learningModeActivityMembersInjector.injectMembers(learningActivity);
    return learningActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public LearningModeActivityComponent build() {
      // A component without a module is refused here with IllegalStateException, so
      // pianoModule(...) has to be called before build().
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerLearningModeActivityComponent(this);
    }

    public Builder pianoModule(PianoModule pianoModule) {
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
