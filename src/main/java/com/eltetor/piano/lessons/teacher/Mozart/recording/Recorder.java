/*
 * Captures note-on and note-off calls as millisecond ticks between start and stop, then writes
 * them into a two-track MIDI file with the instrument chosen in Session. Calls made outside a
 * recording are ignored. stop closes every note still held at the final tick, so each on has an
 * off. A recorder can be reused, since start clears the previous events.
 */
package com.eltetor.piano.lessons.teacher.Mozart.recording;

import android.content.Context;
import android.os.SystemClock;

import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.MidiFile;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.MidiTrack;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.ChannelEvent;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.meta.Tempo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Records the notes played on the keyboard, with their times, into a MIDI file of the recordings
 * folder: track 0 holds the tempo, track 1 the notes, as SongLoader reads a recording.
 */
public class Recorder {

    /** 500 ticks a quarter note at 500000 microseconds a quarter note: one tick is one millisecond. */
    private static final int RESOLUTION = 500;
    private static final long TEMPO = 500000;
    private static final int VELOCITY = 100;
    /**
     * The instrument number treated as percussion here: such a recording gets no program change
     * and plays on the drum channel.
     */
    private static final int PERCUSSION = 128;
    private static final int DRUM_CHANNEL = 9;

    private Context ctx;
    private boolean recording;
    private long startTime;
    /** {tick, 1 on / 0 off, note} in the order played. */
    private ArrayList<int[]> events = new ArrayList<int[]>();
    /**
     * The notes sounding now, so stop can release them; a note pressed twice is held once and gets
     * a single release.
     */
    private HashSet<Integer> pressedNotes = new HashSet<Integer>();

    public Recorder(Context ctx) {
        this.ctx = ctx;
    }

    /** Starts a new recording; times count from now. */
    public void start() {
        events.clear();
        pressedNotes.clear();
        // Uptime clock, which does not jump when the wall clock is changed.
        startTime = SystemClock.uptimeMillis();
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ignored when not recording. */
    public void noteOn(int note) {
        if (recording) {
            events.add(new int[] {currentTick(), 1, note});
            pressedNotes.add(note);
        }
    }

    /** Ignored when not recording. */
    public void noteOff(int note) {
        if (recording) {
            events.add(new int[] {currentTick(), 0, note});
            pressedNotes.remove(note);
        }
    }

    /**
     * Ends the recording, releasing the notes still held, and writes it as "<name>.mid" with the
     * instrument chosen in Session (percussion plays on the drum channel).
     *
     * @return the file's absolute path
     */
    public String stop(String name) {
        recording = false;
        int endTick = currentTick();
        // Example: note 60 still held when stop runs at 3500 ms gets an off at tick 3500.
        for (Integer note : pressedNotes)
            events.add(new int[] {endTick, 0, note});
        pressedNotes.clear();

        MidiTrack tempoTrack = new MidiTrack();
        tempoTrack.insertEvent(new Tempo(0, TEMPO));
        MidiTrack notesTrack = new MidiTrack();
        int program = Session.getInstance(ctx).getInstrument();
        // Other programs play on channel 0, after a program change at tick 0.
        int channel = program == PERCUSSION ? DRUM_CHANNEL : 0;
        if (program != PERCUSSION)
            notesTrack.insertEvent(new ChannelEvent(0, ChannelEvent.PROGRAM_CHANGE, channel, program, 0));
        for (int[] event : events) {
            int type = event[1] == 1 ? ChannelEvent.NOTE_ON : ChannelEvent.NOTE_OFF;
            // Ons use a fixed velocity because noteOn takes only a note; offs carry velocity 0.
            notesTrack.insertEvent(new ChannelEvent(event[0], type, channel, event[2], event[1] == 1 ? VELOCITY : 0));
        }
        ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
        tracks.add(tempoTrack);
        tracks.add(notesTrack);

        File directory = new File(ctx.getFilesDir(), Global.RECORD_FILE_DIRECTORY);
        // Creates the recordings folder on first use.
        directory.mkdirs();
        File file = new File(directory, name + Global.MIDI_NOTES_EXTENSION);
        try {
            new MidiFile(RESOLUTION, tracks).writeToFile(file);
        } catch (IOException e) {
            // A failed write reaches the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }

    private int currentTick() {
        // Milliseconds since start; an int holds about 24 days of them.
        return (int) (SystemClock.uptimeMillis() - startTime);
    }
}
