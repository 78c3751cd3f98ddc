package com.eltetor.piano.lessons.teacher.Mozart.utils.songloader;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SongLoaderTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void assertSong(Song song, int program, long tempo, int resolution, int events, int[] first) {
        assertEquals(program, song.instrumentTag);
        assertEquals(tempo, song.tempo);
        assertEquals(resolution, song.resolution);
        assertEquals(events, song.notes.size());
        assertArrayEquals(first, song.notes.get(0));
        for (int i = 1; i < song.notes.size(); i++)
            assertEquals(true, song.notes.get(i)[0] >= song.notes.get(i - 1)[0]);
    }

    @Test
    public void builtInSongsLoadTheirMelodyTrack() {
        assertSong(SongLoader.loadSong(ctx, "songs/1_0_1-Ode to Joy.mid", null, 0), 0, 500000, 480, 124, new int[] {0, 1, 64, 100});
        assertSong(SongLoader.loadSong(ctx, "songs/2_0_1-Twinkle Twinkle.mid", null, 0), 0, 545455, 480, 84, new int[] {0, 1, 60, 100});
        assertSong(SongLoader.loadSong(ctx, "songs/3_50_1-Frere Jacques.mid", null, 0), 0, 600000, 480, 64, new int[] {0, 1, 60, 100});
        assertSong(SongLoader.loadSong(ctx, "songs/Mary Had a Little Lamb.bpb", null, 0), 0, 500000, 480, 52, new int[] {0, 1, 64, 100});
    }

    /** Format 0, running status, note on with velocity 0, a text meta event and a sysex message. */
    @Test
    public void downloadIsReadWithRunningStatusAndSkippedEvents() throws Exception {
        byte[] track = {0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20, // tempo 500000
                0, (byte) 0xFF, 0x03, 2, 'h', 'i', // track name
                0, (byte) 0xF0, 2, 0x7E, (byte) 0xF7, // sysex
                0, (byte) 0xC0, 5, // program 5
                0, (byte) 0x90, 60, 90, (byte) 0x81, 0x00, 60, 0, // on, then off by running status at 128
                0, 62, 80, 0x40, (byte) 0x80, 62, 64, // on by running status, note off at 192
                0, (byte) 0xFF, 0x2F, 0};
        File file = new File(ctx.getFilesDir(), "downloads/Test_7.mid");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, (byte) track.length});
        out.write(track);
        out.close();

        Song song = SongLoader.loadSong(ctx, file.getPath(), null, 0);

        assertSong(song, 5, 500000, 96, 4, new int[] {0, 1, 60, 90});
        assertArrayEquals(new int[] {128, 0, 60, 0}, song.notes.get(1));
        assertArrayEquals(new int[] {128, 1, 62, 80}, song.notes.get(2));
        assertArrayEquals(new int[] {192, 0, 62, 64}, song.notes.get(3));
    }

    @Test
    public void bpbWithoutNullLineKeepsNotesRead() throws Exception {
        File file = new File(ctx.getFilesDir(), "cut.bpb");
        FileOutputStream out = new FileOutputStream(file);
        out.write("7\n400000\n0 On ch=1 n=60 v=100\n240 Off ch=1 n=60 v=0\n".getBytes("US-ASCII"));
        out.close();

        Song song = SongLoader.loadSong(ctx, file.getPath(), null, 0);

        assertEquals(7, song.instrumentTag);
        assertEquals(400000, song.tempo);
        assertEquals(Arrays.asList(0, 240), Arrays.asList(song.notes.get(0)[0], song.notes.get(1)[0]));
    }
}
