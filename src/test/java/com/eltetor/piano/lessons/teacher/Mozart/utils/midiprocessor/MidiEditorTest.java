package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor;

import android.content.Context;
import android.util.Pair;

import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class MidiEditorTest {

    private static final String ODE = "songs/1_0_1-Ode to Joy.mid";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void tracksWithNotesGiveProgramsAndDrumsGive128() {
        assertEquals(Arrays.asList(new Pair<>(0, 1), new Pair<>(32, 2), new Pair<>(128, 3)),
                new MidiEditor(ctx, ODE).getTracksProgramsAndPosition());
    }

    @Test
    public void backgroundHoldsTheOtherTracksWithStretchedTempo() {
        MidiEditor editor = new MidiEditor(ctx, ODE);
        Song song = editor.getSongForTrack(1, 2.0);

        MidiEditor background = new MidiEditor(ctx, song.background.getAbsolutePath());
        assertEquals(ctx.getCacheDir(), song.background.getParentFile());
        assertEquals(Arrays.asList(new Pair<>(32, 1), new Pair<>(128, 2)), background.getTracksProgramsAndPosition());
        for (int track = 2; track <= 3; track++) {
            Song other = background.getSongForTrack(track - 1, null);
            assertEquals(1000000, other.tempo);
            assertEquals(480, other.resolution);
            assertArrayEquals(editor.getSongForTrack(track, null).notes.toArray(), other.notes.toArray());
        }
        assertEquals(500000, editor.getSongForTrack(1, null).tempo);
    }

    @Test
    public void truncatedFileThrowsUnchecked() throws Exception {
        InputStream in = ctx.getAssets().open(ODE);
        byte[] head = new byte[100];
        in.read(head);
        in.close();
        File file = new File(ctx.getFilesDir(), "cut.mid");
        FileOutputStream out = new FileOutputStream(file);
        out.write(head);
        out.close();

        assertThrows(RuntimeException.class, () -> new MidiEditor(ctx, file.getAbsolutePath()));
    }
}
