package com.eltetor.piano.lessons.teacher.Mozart.keyboard.keysdispenser;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeysDispenserTest {
    private final List<String> calls = new ArrayList<>();
    private boolean due;
    /** What the user holds: exactly the lit keys (null), nothing (false), or a key all along (true). */
    private Boolean holds;
    private double correctness = -1;

    /**
     * Note 60 (key 39) from tick 480 to 960 at 120 bpm, twice as slow: it reaches the keys 1 s of
     * song time plus one (slowed) fall after start, and lasts 1 s. After a 1 s rest note 62 (key 41)
     * lasts 1 s; the song ends with it. A check is right when what is held matches what is due.
     */
    private KeysDispenser started() {
        final KeysDispenser d = new KeysDispenser(RuntimeEnvironment.getApplication(), null);
        d.setKeysDispenserListener(new KeysDispenser.KeysDispenserListener() {
            @Override public void onSquaresPrepared() { calls.add("prepared"); }
            @Override public void onKeyTimeToBePressed(int keyPos) { calls.add("press " + keyPos); due = true; }
            @Override public void onKeyTimeToBeUnpressed(int keyPos) { calls.add("unpress " + keyPos); due = false; }
            @Override public void onCheckCorrectness() { d.updateCorrectness(holds == null || holds == due); }
            @Override public void onSongFinished(double c) { calls.add("finished"); correctness = c; }
        });
        d.setKeysCountAndPosition(13, 36);
        d.setDifficulty(2.0);
        d.setTempo(500000, 480);
        ArrayList<int[]> notes = new ArrayList<>();
        notes.add(new int[]{480, 1, 60, 100});
        notes.add(new int[]{960, 0, 60, 0});
        notes.add(new int[]{1440, 1, 62, 100});
        notes.add(new int[]{1920, 0, 62, 0});
        d.setNotes(notes);
        shadowOf(Looper.getMainLooper()).idle();
        d.start();
        return d;
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test public void squareReachesAndLeavesKeysAtScaledTimes() {
        started();
        long pressAt = 2 * KeysDispenser.FALL_TIME + 1000;
        idleFor(pressAt - 20);
        assertEquals("[prepared]", calls.toString());
        idleFor(40);
        assertEquals("[prepared, press 39]", calls.toString());
        idleFor(1000 - 40);
        assertEquals("[prepared, press 39]", calls.toString());
        idleFor(40);
        assertEquals("[prepared, press 39, unpress 39]", calls.toString());
        idleFor(2000);
        assertEquals("[prepared, press 39, unpress 39, press 41, unpress 41, finished]", calls.toString());
    }

    /** Checks run every 100 ms over the 4 s of song time: 20 while a key is due, 20 in the rests. */
    @Test public void checksInRestsCountOnlyWhenAKeyIsHeld() {
        assertEquals(1.0, score(null), 1e-9);
        assertEquals(0.0, score(false), 1e-9);
        assertEquals(0.5, score(true), 1e-9);
    }

    private double score(Boolean holds) {
        this.holds = holds;
        started();
        idleFor(2 * KeysDispenser.FALL_TIME + 5000);
        return correctness;
    }

    @Test public void stopEndsTheRun() {
        KeysDispenser d = started();
        d.stop();
        idleFor(2 * KeysDispenser.FALL_TIME + 3000);
        assertEquals("[prepared]", calls.toString());
    }
}
