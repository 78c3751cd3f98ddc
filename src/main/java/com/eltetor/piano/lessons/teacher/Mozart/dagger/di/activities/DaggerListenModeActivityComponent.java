/*
 * Fills the injected fields of a ListenModeActivity from one PianoModule. Only the Context and
 * Dialog provision methods are wrapped in Providers; the module's FragmentManager method is not
 * used here. The calls go builder(), pianoModule(...), build(), then inject(activity) for each
 * activity.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode.ListenModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode.ListenModeActivity_MembersInjector;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule_ProvideDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerListenModeActivityComponent implements ListenModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideDialogProvider;

  private MembersInjector<ListenModeActivity> listenModeActivityMembersInjector;

  private DaggerListenModeActivityComponent(Builder builder) {
    // This check runs only when assertions are enabled; the private constructor is reached only
    // through build(), which passes its own non-null builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideDialogProvider = PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // The two providers are positional and have to match the create parameters of the injector;
    // the no-op injector leaves the AppCompatActivity level untouched.
    this.listenModeActivityMembersInjector =
        ListenModeActivity_MembersInjector.create(
            MembersInjectors.<AppCompatActivity>noOp(), provideContextProvider, provideDialogProvider);
  }

  @Override
  public ListenModeActivity inject(ListenModeActivity listenActivity) {
    // Returns the same instance it was given, after its fields are filled.
    listenModeActivityMembersInjector.injectMembers(listenActivity);
    return listenActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public ListenModeActivityComponent build() {
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerListenModeActivityComponent(this);
    }

    public Builder pianoModule(PianoModule pianoModule) {
      // A null module fails at once with NullPointerException instead of later inside build().
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
