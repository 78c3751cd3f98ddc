/*
 * Declares the Dagger component that injects a LearningModeActivity using PianoModule's Context,
 * FragmentManager and Dialog bindings.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities;

import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode.LearningModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface LearningModeActivityComponent {
    LearningModeActivity inject(LearningModeActivity learningModeActivity);
}
