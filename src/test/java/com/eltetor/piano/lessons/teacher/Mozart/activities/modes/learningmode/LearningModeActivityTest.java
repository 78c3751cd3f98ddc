/*
 * Drives LearningModeActivity under Robolectric with a song recorded by the app's own Recorder.
 * download records three notes and moves the file into the downloads directory, and open starts
 * the activity on it. learn waits for loading, starts the lesson and presses each key, using the
 * keyboard's called flag to pace the steps. The tests then check the reward in Cash, the
 * completion dialog's buttons and the PlayModeActivity intent. They also check that leaving early
 * or opening an unreadable song ends the screen.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode.PlayModeActivity;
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

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class LearningModeActivityTest {
    /** Keys of the notes 60, 64, 62; the keyboard shows keys 36..48 for them. */
    private static final int[] KEYS = {39, 43, 41};
    private LearningModeActivity activity;

    /**
     * Advances the paused main looper by ms, then sleeps briefly in real time so that background
     * loading threads can post their results.
     */
    private void idle(int ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(5);
    }

    private void press(int key) {
        // With first key 36 and 13 keys, getKeyEdges gives the key's left and right x. The touch
        // lands midway between them, 90% down the keyboard.
        float[] edges = Keyboard.getKeyEdges(36, 13, key, activity.mKeyboard.getWidth());
        float x = (edges[0] + edges[1]) / 2, y = activity.mKeyboard.getHeight() * 0.9f;
        // Down and up go straight to the keyboard view as one tap, without passing through the
        // window.
        activity.mKeyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mKeyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the song, starts the lesson and plays each step once it is lit; leaves at once if asked. */
    private void learn(boolean leave) throws InterruptedException {
        // Up to 500 idles for the loading dialog to close; the loop never fails by itself, only
        // the checks after it do.
        for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) idle(0);
        activity.startRefreshBtn.performClick();
        for (int key : KEYS) {
            // Waits while the lesson has not begun (firstTime) or the step just played is still
            // being handled (called).
            for (int i = 0; i < 500 && (activity.firstTime || activity.mKeyboard.called); i++) idle(0);
            if (key == KEYS[0]) {
                // A wrong key neither matches nor moves the lesson on.
                press(KEYS[1]);
                // The real sleep and 2 s of looper time let any reaction to the wrong key happen
                // before called is checked.
                Thread.sleep(100);
                idle(2000);
                assertFalse(activity.mKeyboard.called);
            }
            press(key);
            assertTrue(activity.mKeyboard.called);
        }
        if (leave) {
            Thread.sleep(100);
            // Back comes right after the last correct key, before the completion dialog can
            // appear.
            activity.onBackPressed();
        }
        // Allows the completion dialog up to 20 rounds of 100 ms to be added; a lesson that was
        // left never adds it.
        for (int i = 0; i < 20 && dialog() == null; i++) idle(100);
    }

    private LessonCompletedDialog dialog() {
        return (LessonCompletedDialog) activity.getSupportFragmentManager().findFragmentByTag(Global.LEARN_COMPLETED_TAG);
    }

    /** A recording moved into the downloads: its melody is track 1. */
    private File download() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder(ctx);
        recorder.start();
        for (int key : KEYS) {
            // Recorder takes key + 21, so keys 39, 43, 41 record notes 60, 64, 62, each held for
            // 400 ms of shadow clock.
            recorder.noteOn(key + 21);
            ShadowSystemClock.advanceBy(Duration.ofMillis(400));
            recorder.noteOff(key + 21);
        }
        File song = new File(ctx.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + "/Tune_9.mid");
        song.getParentFile().mkdirs();
        // stop returns the recording's path, and the rename places it where downloaded songs are
        // kept.
        assertTrue(new File(recorder.stop("tune")).renameTo(song));
        return song;
    }

    private void open(String song) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningModeActivity.class)
                .putExtra("song_file_name", song).putExtra("song_melody", 1);
        activity = Robolectric.buildActivity(LearningModeActivity.class, intent).setup().get();
    }

    @Test
    public void downloadIsLearnedStepByStepThenAgainThenPlayed() throws Exception {
        File song = download();
        open(song.getPath());
        Cash cash = Cash.getInstance(activity);
        // Cash is shared app state, so the reward is measured against the amount before the
        // lesson.
        int before = cash.getCash();

        learn(false);
        assertEquals(before + Global.CASH_FOR_LESSON, cash.getCash());
        // The dialog's back button closes it and leaves the lesson open for a second run, which
        // pays again.
        dialog().backBtn.performClick();
        idle(0);
        assertNull(dialog());
        learn(false);
        assertEquals(before + 2 * Global.CASH_FOR_LESSON, cash.getCash());
        // OK starts play mode on the same file and melody and finishes the lesson.
        dialog().okBtn.performClick();
        idle(0);

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(song.getPath(), play.getStringExtra("song_file_name"));
        assertEquals(1, play.getIntExtra("song_melody", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingRightAfterTheLastStepEarnsNothing() throws Exception {
        open(download().getPath());
        int before = Cash.getInstance(activity).getCash();
        // Leaving after the last key but before the dialog must neither show the dialog nor pay.
        learn(true);
        assertNull(dialog());
        assertEquals(before, Cash.getInstance(activity).getCash());
    }

    @Test
    public void unreadableSongClosesTheLessonAndItsLoadingDialog() throws Exception {
        // An asset path that does not exist, so loading fails; the loop allows 500 rounds of 10 ms
        // for the activity to finish.
        open("songs/9_0_1-Missing.mid");
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) idle(10);
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
    }
}
