/*
 * Robolectric tests of the play-mode screen, driven through its own keyboard and buttons. The
 * first test records two one-second notes with Recorder under Robolectric's clock and opens
 * PlayModeActivity on the saved file. It then waits for loading, advances the main looper in exact
 * steps while holding key 39, and checks the score text, the cash award, a restart and the close.
 * The second test opens a song file that cannot be read and checks that the screen and its loading
 * dialog both go away.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.Keyboard;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Cash;
import com.eltetor.piano.lessons.teacher.Mozart.recording.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed landscape screen gives the keyboard the same measured width and height on every run,
 * and touch builds its coordinates from those sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class PlayModeActivityTest {
    private PlayModeActivity activity;

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span;
     * idle(0) runs only the tasks already due.
     */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Presses (down) or releases key 39 (note 60) on the keyboard of keys 36..48. */
    private void touch(int action) {
        // The x is the midpoint of key 39's two edges on a 13-key keyboard starting at key 36; the
        // y is near the keyboard's bottom edge.
        float[] edges = Keyboard.getKeyEdges(36, 13, 39, activity.mKeyboard.getWidth());
        activity.mKeyboard.onTouchEvent(MotionEvent.obtain(0, 0, action, (edges[0] + edges[1]) / 2,
                activity.mKeyboard.getHeight() * 0.9f, 0));
    }

    /**
     * Returns null until the completion dialog has been added under its tag, so the test can use
     * the null to pin down when play ends.
     */
    private PlayCompletedDialog dialog() {
        return (PlayCompletedDialog) activity.getSupportFragmentManager().findFragmentByTag(Global.PLAY_COMPLETED_TAG);
    }

    /**
     * A recording of notes 60 and 64, a second each, played very easy (2.0): each falls 4 s and is
     * lit 2 s. The user holds 60 while it is lit and misses 64, so half the checks are correct.
     */
    @Test
    public void recordingIsScoredFromKeysHeldThenRestartedThenClosed() throws Exception {
        // Recorder timings come from the system clock, which ShadowSystemClock moves only when
        // told, so each note lasts exactly one second.
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
        recorder.start();
        recorder.noteOn(60);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        recorder.noteOff(60);
        recorder.noteOn(64);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        recorder.noteOff(64);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayModeActivity.class)
                .putExtra("song_file_name", recorder.stop("rec")).putExtra("song_difficulty", 2.0)
                .putExtra("song_melody", 0);
        activity = Robolectric.buildActivity(PlayModeActivity.class, intent).setup().get();
        Cash cash = Cash.getInstance(activity);
        int before = cash.getCash();
        // Loading does not finish within one looper pass, so this polls for up to about 5 s of
        // real time, running posted tasks until the start button shows.
        for (int i = 0; i < 500 && activity.mStartButton.getVisibility() != View.VISIBLE; i++) {
            idle(0);
            Thread.sleep(10);
        }

        activity.mStartButton.performClick();
        assertEquals(View.GONE, activity.mButtonLayout.getVisibility());
        // With times doubled and a 4 s fall, note 60 is lit from 4 s to 6 s and note 64 from 6 s
        // to 8 s; the key goes down 20 ms into the first window and is released at 6020 ms.
        idle(4020);
        touch(MotionEvent.ACTION_DOWN);
        idle(2000);
        touch(MotionEvent.ACTION_UP);
        idle(1900);
        // At 7920 ms play has not ended; the next 200 ms passes the 8 s end, so the dialog must
        // appear between the two checks.
        assertNull(dialog());
        idle(200);
        PlayCompletedDialog first = dialog();
        String info = first.mInfo.getText().toString();
        assertTrue(info, info.contains(" 50% ") && info.endsWith(" 50  "));
        // A 50% score adds half of CASH_FOR_PERFECT_PLAY to the balance read before play.
        assertEquals(before + Global.CASH_FOR_PERFECT_PLAY / 2, cash.getCash());

        // Restart must bring back the start button on the same activity rather than finishing it.
        first.restartButton.performClick();
        idle(0);
        assertEquals(View.VISIBLE, activity.mStartButton.getVisibility());
        activity.mStartButton.performClick();
        // No key is touched this time, and 8100 ms covers the whole 8 s play.
        idle(8100);
        PlayCompletedDialog second = dialog();
        assertNotSame(first, second);
        assertTrue(second.mInfo.getText().toString().contains(" 0% "));
        // The balance still equals the first award, so a 0% play adds nothing.
        assertEquals(before + Global.CASH_FOR_PERFECT_PLAY / 2, cash.getCash());
        second.doneButton.performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableSongClosesTheScreenAndItsLoadingDialog() throws Exception {
        // No difficulty or melody extras are given, because loading must fail before they would
        // matter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayModeActivity.class)
                .putExtra("song_file_name", "songs/9_0_1-Missing.mid");
        activity = Robolectric.buildActivity(PlayModeActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle(0);
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // Finishing alone is not enough; the progress dialog shown while loading must also have
        // been dismissed.
        assertFalse(activity.progressDialog.isShowing());
    }
}
