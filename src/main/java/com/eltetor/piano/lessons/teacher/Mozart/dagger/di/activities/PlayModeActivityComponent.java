/*
 * Declares the Dagger component that injects a PlayModeActivity from PianoModule and hands back
 * the activity it was given.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode.PlayModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface PlayModeActivityComponent {
    PlayModeActivity inject(PlayModeActivity playModeActivity);
}
