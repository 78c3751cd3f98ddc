/*
 * Dagger module bound to one PickBackgroundMusicFragment. It supplies that fragment itself as the
 * list adapter's ElementListener, so adapter callbacks go to the fragment.
 */
package com.eltetor.piano.lessons.teacher.Mozart.dagger.di.fragments;

import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

import dagger.Provides;

@dagger.Module
public class PickBackgroundMusicFragmentModule {

    private PickBackgroundMusicFragment fragment;

    public PickBackgroundMusicFragmentModule(PickBackgroundMusicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the stored fragment; if the module was built with null, the factory's get throws.
     */
    @Provides
    PickBackgroundMusicListAdapter.ElementListener provideElementListener() {
        return fragment;
    }

}
