/*
 * Fills the injected fields of LearningModeActivity. The superclass injector runs first, then ctx,
 * the fragment manager and the progress dialog are set, each from one get on its provider per
 * injection. create is a static factory for the same constructor.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearningModeActivity_MembersInjector implements MembersInjector<LearningModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Dialog> progressDialogProvider;

  public LearningModeActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Dialog> progressDialogProvider) {  
    // These asserts only check when assertions are enabled; otherwise a null provider is kept and
    // fails later, at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(LearningModeActivity instance) {  
    // Unlike the constructor checks, this check always runs and fails with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's fields.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.progressDialog = progressDialogProvider.get();
  }

  public static MembersInjector<LearningModeActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Dialog> progressDialogProvider) {  
      return new LearningModeActivity_MembersInjector(supertypeInjector, ctxProvider, mFragmentManagerProvider, progressDialogProvider);
  }
}
