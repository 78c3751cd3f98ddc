/*
 * Declares the Dagger component, backed by PianoModule, whose inject method fills a
 * ListenModeActivity's fields and returns the same activity.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode.ListenModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface ListenModeActivityComponent {
    ListenModeActivity inject(ListenModeActivity listenModeActivity);
}
