/*
 * Declares a Dagger component that uses FragmentsModule and PickInstrumentFragmentModule to inject
 * a PickInstrumentFragment's members and return the fragment.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickInstrumentFragmentModule.class})
public interface PickInstrumentFragmentComponent {

    PickInstrumentFragment inject(PickInstrumentFragment pickInstrumentFragment);

}
