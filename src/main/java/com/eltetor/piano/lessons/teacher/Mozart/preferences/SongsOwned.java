/*
 * Records bought songs as true flags, keyed by song id, in their own preferences file; every
 * instance reads the same file.
 */
package com.eltetor.piano.lessons.teacher.Mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids of the priced songs the user has bought.
 */
public class SongsOwned {
    private static final String PREFERENCES = "songs_owned";

    private final SharedPreferences preferences;

    public SongsOwned(Context ctx) {
        preferences = ctx.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void addSong(String songId) {
        preferences.edit().putBoolean(songId, true).apply();
    }

    public boolean isOwned(String songId) {
        // Unknown ids read as false.
        return preferences.getBoolean(songId, false);
    }
}
