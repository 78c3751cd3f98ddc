/*
 * Declares the app-wide Dagger component built from ApplicationModule. It exposes a Context and
 * fills the injected members of a PianoApplication.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.application;

import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.PianoApplication;

import dagger.Component;

@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    Context context();

    PianoApplication injectApplication(PianoApplication application);

}
