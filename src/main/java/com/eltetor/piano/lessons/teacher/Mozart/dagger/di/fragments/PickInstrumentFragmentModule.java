/*
 * Dagger module holding the PickInstrumentFragment it was built for.
 * DaggerPickInstrumentFragmentComponent's builder requires an instance of it before build
 * succeeds.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;

@dagger.Module
public class PickInstrumentFragmentModule {

    private PickInstrumentFragment fragment;

    public PickInstrumentFragmentModule(PickInstrumentFragment fragment) {
        this.fragment = fragment;
    }

}
