/*
 * Declares a Dagger component that combines FragmentsModule and PickBackgroundMusicFragmentModule
 * to inject a PickBackgroundMusicFragment and return it.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickBackgroundMusicFragmentModule.class})
public interface PickBackgroundMusicFragmentComponent {

    PickBackgroundMusicFragment inject(PickBackgroundMusicFragment pickBackgroundMusicFragment);

}
