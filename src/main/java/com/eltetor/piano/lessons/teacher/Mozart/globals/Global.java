/*
 * Gathers dialog tags, reward amounts, file-name parts and asset paths as constants, plus mutable
 * static flags that screens read and write as shared process-wide state. Nothing here resets the
 * flags; each keeps the last value written until the process ends.
 */
package com.eltetor.piano.lessons.teacher.Mozart.globals;

import android.util.Pair;

/**
 * Constants and process-wide flags shared by the screens and dialogs.
 */
public class Global {
    /** Fragment tags of the completion dialogs. */
    public static final String LEARN_COMPLETED_TAG = "learn_completed_dialog";
    public static final String PLAY_COMPLETED_TAG = "play_completed_dialog";

    /** Cash for a finished lesson, and for a play with every check correct. */
    public static final int CASH_FOR_LESSON = 10;
    public static final int CASH_FOR_PERFECT_PLAY = 100;

    /** Appended to the host's name when it does not implement a dialog's listener. */
    public static final String NO_LISTENER = " must implement the dialog's Listener";

    /** While set, back presses on the mode screens do nothing. */
    public static boolean BACK_BUTTON_BLOCKED = false;
    /** True while a song or a server answer is loading. */
    public static boolean IS_LOADING = false;

    /** Service id of the song last chosen, and whether that song failed (with its path). */
    public static int ERROR_ID = 0;
    /**
     * android.util.Pair has final fields, so a new status means assigning a new Pair; the default
     * (false, null) means no failure and no path.
     */
    public static Pair<Boolean, String> ERROR_INFO = new Pair<Boolean, String>(false, null);

    /** A downloaded file is named "<title><PAGEID_EXTENSION><song id><MIDI_NOTES_EXTENSION>". */
    public static final String PAGEID_EXTENSION = "_";
    /**
     * Example: title "Minuet" and id 42 give "Minuet_42.mid".
     */
    public static final String MIDI_NOTES_EXTENSION = ".mid";

    /** Folders under the app's files dir. */
    public static final String RECORD_FILE_DIRECTORY = "recordings";
    public static final String DOWNLOAD_MIDI_DIRECTORY = "downloads";

    /** Font files under assets. */
    public static final String INFO_FONT = "fonts/info.ttf";
    public static final String TITLE_FONT = "fonts/title.ttf";
}
