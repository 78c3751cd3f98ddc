package com.eltetor.piano.lessons.teacher.Mozart.keyboard.utils;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;

public class RangeDeterminerForMidiSynthTest {

    private static ArrayList<int[]> notes(int... midi) {
        ArrayList<int[]> events = new ArrayList<>();
        for (int note : midi) {
            events.add(new int[]{0, 1, note, 100});
            events.add(new int[]{480, 0, note, 0});
        }
        return events;
    }

    @Test public void narrowSongGetsAnOctaveEndingOnWhiteKeys() {
        assertArrayEquals(new int[]{60, 64}, RangeDeterminerForMidiSynth.getNotesMinAndMax(notes(64, 60), null));
        // keys 39..43 widened to 36..47; 47 (G#4) is black, so up to 48
        assertArrayEquals(new int[]{36, 13}, RangeDeterminerForMidiSynth.getKeysPositionAndCount(notes(64, 60), null));
    }

    @Test public void wideSongFromBlackKeysIsWidenedToWhiteOnes() {
        // notes 61 (C#4, key 40) and 80 (G#5, key 59)
        assertArrayEquals(new int[]{39, 22}, RangeDeterminerForMidiSynth.getKeysPositionAndCount(notes(80, 61), null));
    }

    @Test public void rangeStaysOnThePiano() {
        // A0 alone: the octave is moved up onto the piano, 0..11, and 11 (G#1) is black
        assertArrayEquals(new int[]{0, 13}, RangeDeterminerForMidiSynth.getKeysPositionAndCount(notes(21), null));
    }
}
