/*
 * Declares the Dagger component that injects a PianoActivity from the bindings of
 * PianoActivityModule.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;

import dagger.Component;

@Component(modules = PianoActivityModule.class)
public interface PianoActivityComponent {
    PianoActivity inject(PianoActivity pianoActivity);

}
