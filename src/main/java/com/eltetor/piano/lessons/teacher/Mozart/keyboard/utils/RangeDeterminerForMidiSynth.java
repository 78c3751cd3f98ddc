/*
 * Works out which MIDI notes a song uses and which piano keys must show them. The lowest and
 * highest notes become keyboard positions, are widened to at least an octave, moved inside the
 * piano and extended to white keys.
 */
package com.eltetor.piano.lessons.teacher.Mozart.keyboard.utils;

import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiNotes;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.Keyboard;

import java.util.ArrayList;

/**
 * Fits the instrument and the keyboard to a song's events ({time, on/off, note, velocity}).
 */
public class RangeDeterminerForMidiSynth {
    /** The keyboard shows at least this many keys (an octave). */
    private static final int MIN_KEYS_COUNT = 12;
    /** Position of the highest piano key, C8. */
    private static final int LAST_KEY = 87;

    /** {lowest, highest} MIDI note of the song; middle C alone when it has no notes. */
    public static int[] getNotesMinAndMax(ArrayList<int[]> notes, Context ctx) {
        // Starts inverted so the first event sets both; min stays above max only for an empty
        // list.
        int min = 127;
        int max = 0;
        for (int[] note : notes) {
            min = Math.min(min, note[2]);
            max = Math.max(max, note[2]);
        }
        if (min > max) {
            return new int[]{60, 60};
        }
        return new int[]{min, max};
    }

    /**
     * {position, count} of the keys that show every note of the song: at least an octave around
     * them, within the piano, starting and ending on white keys.
     */
    public static int[] getKeysPositionAndCount(ArrayList<int[]> notes, Context ctx) {
        int[] minAndMax = getNotesMinAndMax(notes, ctx);
        int first = MidiNotes.getPositionForNote(minAndMax[0], ctx);
        int last = MidiNotes.getPositionForNote(minAndMax[1], ctx);

        // Centres the widening: a span of 5 keys misses 7, giving 3 more below and 4 above.
        int missing = MIN_KEYS_COUNT - (last - first + 1);
        if (missing > 0) {
            first -= missing / 2;
            last += missing - missing / 2;
        }
        // Shifts the range instead of clipping it, so it keeps its width: first -2 and last 9
        // become 0 and 11.
        if (first < 0) {
            last -= first;
            first = 0;
        }
        if (last > LAST_KEY) {
            // Shifts the range down by the overflow, stopping at 0.
            first = Math.max(0, first - (last - LAST_KEY));
            last = LAST_KEY;
        }
        // The ends of the piano (A0, C8) are white, so this stays on it.
        if (Keyboard.isBlack(first)) {
            first--;
        }
        if (Keyboard.isBlack(last)) {
            last++;
        }
        return new int[]{first, last - first + 1};
    }
}
