/*
 * Robolectric tests of Keyboard and its learning and play-mode subclasses, driven by synthetic
 * touch events. keyboard() gives every keyboard the same setup: 25 keys from position 27, laid out
 * 1400 pixels wide, with a listener that logs each callback to calls. touch() places one pointer
 * at the center of each given key. For sound tests, playing() attaches a MidiInstrument and a
 * ShadowAudioTrack listener that copies every written buffer into audio. record() reads 16-bit
 * samples from it, and power() uses a Goertzel filter to compare the energy at two pitches. The
 * subclass tests check when a held set of keys counts as matching the expected set.
 */
package com.eltetor.piano.lessons.teacher.Mozart.keyboard;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private static final int A3 = 36, D4 = 41, E4 = 43; // key positions of notes 57, 62, 64
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * Written from the audio thread and read from the test thread, so both sides lock on it.
     */
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private int sampleRate;
    private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = new ShadowAudioTrack.OnAudioDataWrittenListener() {
        @Override public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
            // The rate is taken from each write, and power needs it to place frequencies.
            synchronized (audio) { audio.write(data, 0, data.length); sampleRate = format.getSampleRate(); }
        }
    };

    private <K extends Keyboard> K keyboard(K k) {
        k.setKeyboardListener(new Keyboard.KeyboardListener() {
            @Override public void onKeyboardCreated() { calls.add("created"); }
            @Override public void onKeyPressed(int pointer, int key) { calls.add("down " + pointer + " " + key); }
            @Override public void onKeyUnpressed(int pointer, int key) { calls.add("up " + pointer + " " + key); }
        });
        // Position 27 with 25 keys covers key positions 27 to 51, the same values touch passes to
        // getKeyEdges.
        k.changePosition(27);
        k.changeKeysCount(25);
        k.layout(0, 0, 1500, 300);
        // The second layout leaves the width at 1400, which touch assumes; the logs still start
        // with a single "created".
        k.layout(0, 0, 1400, 300);
        return k;
    }

    /** Touch event with one pointer (ids 0, 1, ...) on each key given. */
    private static MotionEvent touch(int action, int... keys) {
        PointerProperties[] p = new PointerProperties[keys.length];
        PointerCoords[] c = new PointerCoords[keys.length];
        for (int i = 0; i < keys.length; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            // Uses the same start, count and width as the keyboard, so the x lands in the key's
            // center; y 280 lies near the bottom of the 300 pixel height.
            float[] edges = Keyboard.getKeyEdges(27, 25, keys[i], 1400);
            c[i].x = (edges[0] + edges[1]) / 2;
            c[i].y = 280;
        }
        // The arguments after the coordinates are meta state, button state, x and y precision,
        // device id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, keys.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointer(int action, int index) {
        // Packs the pointer index into the action; ACTION_POINTER_DOWN with index 1 gives 5 | (1
        // << 8) = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** Samples written to the track once `skip` more have passed. */
    private short[] record(int skip, int count) throws InterruptedException {
        synchronized (audio) { audio.reset(); }
        long deadline = System.currentTimeMillis() + 5000;
        while (audio.size() < 2 * (skip + count) && System.currentTimeMillis() < deadline) Thread.sleep(10);
        byte[] b;
        synchronized (audio) { b = audio.toByteArray(); }
        short[] s = new short[count];
        // Samples are little-endian: the low byte is masked to unsigned and the signed high byte
        // is shifted up; bytes 0x34 and 0x12 give 0x1234, which is 4660.
        for (int i = 0; i < count; i++) s[i] = (short) ((b[2 * (skip + i)] & 0xff) | (b[2 * (skip + i) + 1] << 8));
        return s;
    }

    /** Goertzel power of one frequency (Hz) in the samples. */
    private double power(short[] s, double hz) {
        // The coefficient is 2cos(2π·hz/sampleRate); after the recurrence, the last line gives the
        // squared magnitude at that frequency.
        double c = 2 * Math.cos(2 * Math.PI * hz / sampleRate), s1 = 0, s2 = 0;
        for (short x : s) { double s0 = x + c * s1 - s2; s2 = s1; s1 = s0; }
        return s1 * s1 + s2 * s2 - c * s1 * s2;
    }

    @After public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(recorder);
    }

    private Keyboard playing() {
        ShadowAudioTrack.addAudioDataListener(recorder);
        Keyboard k = keyboard(new Keyboard(ctx, null));
        k.setInstrument(new MidiInstrument(ctx, 0, new int[]{21, 108}));
        // From here the instrument writes to the track, and the listener added above captures it.
        k.startInstrument();
        return k;
    }

    @Test public void touchedKeyPlaysItsPitchAndIsReported() throws Exception {
        Keyboard k = playing();
        k.onTouchEvent(touch(MotionEvent.ACTION_DOWN, A3));
        // 220 Hz is A3 and 293.66 Hz is D4; the held key's pitch must carry ten times the energy
        // of the other's.
        short[] low = record(1024, 4096);
        k.onTouchEvent(touch(MotionEvent.ACTION_UP, A3));
        k.onTouchEvent(touch(MotionEvent.ACTION_DOWN, D4));
        // Skipping 22050 samples after the switch gives the released A3 time to fade before the
        // window is taken.
        short[] high = record(22050, 4096);
        k.clearInstrument();

        // Each entry records the pointer id and the key position.
        assertEquals("[created, down 0 36, up 0 36, down 0 41]", calls.toString());
        assertTrue(power(low, 220) > 10 * power(low, 293.66));
        assertTrue(power(high, 293.66) > 10 * power(high, 220));
    }

    @Test public void twoPointersSoundTwoNotes() throws Exception {
        Keyboard k = playing();
        k.onTouchEvent(touch(MotionEvent.ACTION_DOWN, A3));
        k.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), A3, D4));
        short[] both = record(1024, 4096);
        k.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_UP, 0), A3, D4));
        k.clearInstrument();

        assertEquals("[created, down 0 36, down 1 41, up 0 36]", calls.toString());
        double a = power(both, 220), d = power(both, 293.66);
        // With both keys held, neither pitch may fall below a fifth of the other's energy.
        assertTrue(Math.min(a, d) > 0.2 * Math.max(a, d));
    }

    @Test public void learningKeyboardFiresOnceOnExactMatch() {
        LearningModeKeyboard k = keyboard(new LearningModeKeyboard(ctx, null));
        final int[] matched = {0};
        k.setLearningKeyboardListener(new LearningModeKeyboard.LearningKeyboardListener() {
            @Override public void onMatchingPressed() { matched[0]++; }
        });
        k.addKeyToBePressed(A3);
        k.addKeyToBePressed(D4);
        k.onTouchEvent(touch(MotionEvent.ACTION_DOWN, A3));
        k.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), A3, E4));
        // A3 with the wrong E4, then a superset with D4, must not match.
        k.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 2), A3, E4, D4));
        assertEquals(0, matched[0]);
        // Lifting E4 leaves exactly A3 and D4 held, which fires the callback once.
        k.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), A3, E4, D4));
        assertEquals(1, matched[0]);
        k.onTouchEvent(touch(MotionEvent.ACTION_DOWN, A3));
        k.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), A3, D4));
        // Pressing the same pair again does not fire a second time.
        assertEquals(1, matched[0]);
        assertTrue(k.called);
    }

    @Test public void playKeyboardIsCorrectOnlyOnExactMatch() {
        PlayModeKeyboard k = keyboard(new PlayModeKeyboard(ctx, null));
        k.addKeyToBePressed(A3);
        assertFalse(k.isCorrect());
        k.onTouchEvent(touch(MotionEvent.ACTION_DOWN, A3));
        assertTrue(k.isCorrect());
        k.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), A3, D4));
        // Holding D4 on top of the expected A3 is no longer correct, so extra keys count against a
        // match.
        assertFalse(k.isCorrect());
    }
}
