/*
 * Declares the Dagger component, built from FragmentsModule and PickSongFragmentModule, that
 * injects a PickSongFragment.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.PickSongFragment;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickSongFragmentModule.class})
public interface PickSongFragmentComponent {

    PickSongFragment inject(PickSongFragment pickSongFragment);

}
