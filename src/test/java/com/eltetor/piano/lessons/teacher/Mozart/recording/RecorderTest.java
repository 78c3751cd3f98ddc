package com.eltetor.piano.lessons.teacher.Mozart.recording;

import android.content.Context;

import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.SongLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    private static void wait(int ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    /** Each event as {milliseconds from start, 1 on / 0 off, note}. */
    private static int[][] timed(Song song) {
        int[][] events = new int[song.notes.size()][];
        for (int i = 0; i < events.length; i++) {
            int[] n = song.notes.get(i);
            events[i] = new int[] {(int) Math.round(n[0] * (double) song.tempo / song.resolution / 1000), n[1], n[2]};
        }
        return events;
    }

    @Test
    public void recordingLoadsBackWithNotesInOrderAndTiming() {
        Context ctx = RuntimeEnvironment.getApplication();
        Session.getInstance(ctx).setInstrument(19);
        Recorder recorder = new Recorder(ctx);
        recorder.start();
        wait(120);
        recorder.noteOn(60);
        wait(333);
        recorder.noteOn(64);
        wait(7);
        recorder.noteOff(60);
        wait(1000);
        recorder.noteOff(64);
        recorder.noteOn(67);
        wait(50);
        String path = recorder.stop("rec");
        recorder.noteOn(72);

        assertEquals(false, recorder.isRecording());
        assertEquals(new File(ctx.getFilesDir(), "recordings/rec.mid").getAbsolutePath(), path);
        Song song = SongLoader.loadSong(ctx, path, null, 5);
        assertEquals(19, song.instrumentTag);
        // The note still held at stop is released there.
        assertArrayEquals(new int[][] {{120, 1, 60}, {453, 1, 64}, {460, 0, 60}, {1460, 0, 64}, {1460, 1, 67},
                {1510, 0, 67}}, timed(song));
    }
}
