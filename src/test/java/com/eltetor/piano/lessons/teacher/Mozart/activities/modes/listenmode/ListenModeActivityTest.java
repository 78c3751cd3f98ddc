/*
 * Drives ListenModeActivity under Robolectric on a bundled song. It replaces the keyboard's
 * instrument with one that logs note numbers and captures the MediaPlayer the activity creates.
 * start opens the song, waits for loading to end and only then swaps the instrument, so the log
 * holds just the notes played afterwards. The tests compare those notes with SongLoader's own
 * reading of the song and follow the player's state. They also check that back, an unreadable file
 * or leaving during a slow load leave no instrument or player running.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;

import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.SongLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class ListenModeActivityTest {
    private static final String SONG = "songs/1_0_1-Ode to Joy.mid";
    /**
     * Filled by the stub instrument's noteOn, in call order.
     */
    private final List<Integer> played = new ArrayList<>();
    private ListenModeActivity activity;
    /**
     * Set by the create listener when the activity creates its MediaPlayer; the last player
     * created wins.
     */
    private MediaPlayer background;

    private ActivityController<ListenModeActivity> open(String song) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenModeActivity.class)
                .putExtra("song_file_name", song).putExtra("song_difficulty", 2.0 / 3).putExtra("song_melody", 0);
        ActivityController<ListenModeActivity> controller = Robolectric.buildActivity(ListenModeActivity.class, intent).setup();
        activity = controller.get();
        return controller;
    }

    private void idleWhile(BooleanSupplier loading) throws InterruptedException {
        // Each round runs queued main-looper work and sleeps 10 ms of real time so that AsyncTask
        // work can finish, for at most 500 rounds.
        for (int i = 0; i < 500 && loading.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the song as the song list does (fastest, 2/3) and, once loaded, hears the keyboard's notes. */
    private void start() throws Exception {
        // Every data source reports 60000 ms of length and no preparation delay, so the background
        // player can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> background = player);
        open(SONG);
        // Waits until the activity has given the keyboard an instrument and Global.IS_LOADING is
        // false.
        idleWhile(() -> activity.mKeyboard.getInstrument() == null || Global.IS_LOADING);
        // The stub overrides only noteOn, so every note the keyboard plays is logged instead of
        // sounded.
        activity.mKeyboard.setInstrument(new MidiInstrument(activity, 0, new int[]{21, 108}) {
            @Override public void noteOn(int note, int velocity) { played.add(note); }
        });
    }

    private void touch(float x) {
        float y = activity.mKeyboard.getHeight() * 0.9f;
        activity.mKeyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mKeyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void playsEveryMelodyNoteOnItsOwnThenCloses() throws Exception {
        start();
        // The keyboard reaches from the song's lowest note (G3) to its highest (G4).
        touch(1);
        touch(activity.mKeyboard.getWidth() - 1);
        List<Integer> expected = new ArrayList<>(List.of(55, 67));
        // Reloads the same file with the same factor and melody; only note-on entries (event[1] ==
        // 1) are expected, after the two touched keys 55 and 67.
        Song song = SongLoader.loadSong(activity, SONG, 2.0 / 3, 0);
        for (int[] event : song.notes) {
            if (event[1] == 1) expected.add(event[2]);
        }
        // Five seconds in, the song is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The other tracks play along, at the song's pace.
        assertTrue(background.isPlaying());
        // Equal paths show the player is fed the background file written for this song, track and
        // factor.
        assertEquals(DataSource.toDataSource(song.background.getPath()), shadowOf(background).getDataSource());
        // 20 more seconds let the song end; by then the activity has finished itself and released
        // the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(activity.isFinishing());
        assertEquals(expected, played);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(background).getState());
    }

    @Test
    public void backLeavesMidSong() throws Exception {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Some notes have already played, so back interrupts a song in progress.
        assertFalse(played.isEmpty());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving detaches the instrument and releases the background player.
        assertNull(activity.mKeyboard.getInstrument());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(background).getState());
    }

    @Test
    public void unreadableSongClosesTheScreenAndItsLoadingDialog() throws Exception {
        open("songs/9_0_1-Missing.mid");
        idleWhile(() -> !activity.isFinishing());
        assertTrue(activity.isFinishing());
        // The loading dialog is closed, not left showing over the finishing screen.
        assertFalse(activity.dialog.isShowing());
    }

    /** The song is a pipe, so its load waits for the bytes until the user has left. */
    @Test
    public void leavingWhileTheSongLoadsLeavesNoInstrumentPlaying() throws Exception {
        // A named pipe makes reading block until bytes are written; the test needs the mkfifo
        // command and checks that it exits with 0.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), Global.RECORD_FILE_DIRECTORY + "/slow.mid");
        song.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder("mkfifo", song.getPath()).start().waitFor());
        // The activity is paused before any bytes arrive, so loading can only complete after the
        // user has left.
        open(song.getPath()).pause();
        // Opening the pipe for writing blocks until the loader opens it for reading; then the
        // whole asset is fed through it.
        Files.write(song.toPath(), activity.getAssets().open(SONG).readAllBytes());
        idleWhile(() -> activity.mLoadingATask.getStatus() != AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, activity.mLoadingATask.getStatus());
        // A load that finishes after pause must not give the keyboard an instrument.
        assertNull(activity.mKeyboard.getInstrument());
    }
}
