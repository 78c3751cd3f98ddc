/*
 * Keeps the PianoApplication it is built with and returns that same object as the Context on every
 * call, so every consumer shares the application-wide Context.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.application;

import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.PianoApplication;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the application itself as the process-wide Context.
 */
@Module
public class ApplicationModule {
    private PianoApplication application;

    public ApplicationModule(PianoApplication application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        return application;
    }
}
