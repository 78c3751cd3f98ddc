/*
 * Converts a MIDI note to a key position by subtracting a fixed offset; the Context argument is
 * never read, so any value, null included, gives the same result.
 */
package com.eltetor.piano.lessons.teacher.Mozart.instruments.midi;

import android.content.Context;

/**
 * The one key numbering of the app: a key position is the MIDI note minus 21, so the lowest piano
 * key A0 (note 21) is position 0 and C8 (note 108) is position 87, white and black keys alike.
 */
public class MidiNotes {
    /** MIDI note of key position 0. */
    public static final int LOWEST_NOTE = 21;

    public static int getPositionForNote(int note, Context ctx) {
        return note - LOWEST_NOTE;
    }
}
