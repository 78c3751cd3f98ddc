/*
 * Stores the user's settings in one private preferences file behind a single instance built
 * lazily: the free-play program number, a tutorial flag, and one melody track per song under a key
 * made from the song id.
 */
package com.eltetor.piano.lessons.teacher.Mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings kept between starts: the free-play instrument, whether the tutorial shows,
 * and the melody track chosen for each downloaded song.
 */
public class Session {
    private static final String PREFERENCES = "session";
    private static final String INSTRUMENT = "instrument";
    private static final String TUTORIAL = "tutorial";
    private static final String MELODY_LINE = "melody_line_";

    private static Session instance;

    private final SharedPreferences preferences;

    private Session(Context ctx) {
        preferences = ctx.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized Session getInstance(Context ctx) {
        if (instance == null) {
            instance = new Session(ctx);
        }
        return instance;
    }

    public int getInstrument() {
        return preferences.getInt(INSTRUMENT, 0);
    }

    public void setInstrument(int program) {
        preferences.edit().putInt(INSTRUMENT, program).apply();
    }

    /** True until the user closes the tutorial and asks not to see it again. */
    public boolean isTutorialOn() {
        // Defaults to true, so a fresh install shows the tutorial.
        return preferences.getBoolean(TUTORIAL, true);
    }

    public void setTutorialOn(boolean onTutorial) {
        preferences.edit().putBoolean(TUTORIAL, onTutorial).apply();
    }

    /** -1 when no track was chosen for the song yet. */
    public int getMelodyLine(int songId) {
        // The key is the prefix plus the id: song 42 reads melody_line_42.
        return preferences.getInt(MELODY_LINE + songId, -1);
    }

    public void setMelodyLine(int songId, int track) {
        // apply writes to disk in the background, but this instance reads the new value back at
        // once.
        preferences.edit().putInt(MELODY_LINE + songId, track).apply();
    }
}
