/*
 * Loads a whole MIDI file once, in the constructor, into a MidiFile kept for the object's life,
 * and then answers questions about it. getTracksProgramsAndPosition lists the tracks that carry
 * notes, with their instrument, so a caller can choose one. getSongForTrack then turns that track
 * into a Song of note arrays. It also writes the remaining tracks, with scaled tempo, as a
 * separate file in the cache dir. The helpers only read the parsed tracks. writeBackground builds
 * new tracks and leaves midiFile unchanged.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor;

import android.content.Context;
import android.util.Pair;

import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.MidiFile;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.MidiTrack;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.ChannelEvent;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.MidiEvent;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a MIDI file and splits it into one track's notes and a background file of the others.
 * A file that cannot be read throws an unchecked exception.
 */
public class MidiEditor {

	/** Channel 10, where General MIDI plays drums. */
	private static final int DRUM_CHANNEL = 9;
	/** The PERCUSSION entry after the 128 programs of R.array.GENERAL_MIDI_NAMES. */
	private static final int PERCUSSION = 128;
	/** 120 quarter notes a minute, MIDI's tempo when a file sets none. */
	private static final long DEFAULT_TEMPO = 500000;

	private Context ctx;
	private String path;
	private MidiFile midiFile;

	/**
	 * @param path
	 *            an absolute path of a file (recordings, downloads), otherwise an asset path
	 */
	public MidiEditor(Context ctx, String path) {
		this.ctx = ctx;
		this.path = path;
		try {
			InputStream in;
			// A path such as /data/.../Tune_9.mid is opened from storage. songs/1_0_1-Ode to
			// Joy.mid has no leading separator, so it is read from the APK assets.
			if (path.startsWith(File.separator))
				in = new FileInputStream(path);
			else
				in = ctx.getAssets().open(path);
			try {
				midiFile = new MidiFile(in);
			} finally {
				// The stream is closed whether parsing succeeds or throws; MidiFile has read all
				// it needs by the time it returns.
				in.close();
			}
		} catch (IOException e) {
			// A missing file or asset ends here as a RuntimeException. The
			// IllegalArgumentException MidiFile throws for a non-MIDI file passes through
			// unwrapped.
			throw new RuntimeException(e);
		}
	}

	/**
	 * (program, track index) of each track that plays notes; a track on the drum channel gets 128.
	 */
	public ArrayList<Pair<Integer, Integer>> getTracksProgramsAndPosition() {
		ArrayList<Pair<Integer, Integer>> result = new ArrayList<Pair<Integer, Integer>>();
		ArrayList<MidiTrack> tracks = midiFile.getTracks();
		for (int i = 0; i < tracks.size(); i++) {
			// Tracks holding only tempo or control events are left out. i is still the index into
			// the full track list, so it can be handed to getSongForTrack unchanged.
			if (!getNotes(tracks.get(i)).isEmpty())
				result.add(new Pair<Integer, Integer>(getProgram(tracks.get(i)), i));
		}
		return result;
	}

	/**
	 * The track's notes as {tick, 1 on / 0 off, note, velocity}, with the file's first tempo and its
	 * resolution. The background is a file of the other tracks whose tempo is multiplied by
	 * percentage (null = 1.0), the factor by which the dispenser stretches the notes.
	 */
	public Song getSongForTrack(int track, Double percentage) {
		MidiTrack melody = midiFile.getTracks().get(track);
		// The background is written before the Song is built. Its name depends on the song, track
		// and factor, so the same arguments rewrite the same file.
		File background = writeBackground(track, percentage == null ? 1.0 : percentage);
		return new Song(getProgram(melody), getTempo(), getNotes(melody), background, midiFile.getResolution());
	}

	private static ArrayList<int[]> getNotes(MidiTrack track) {
		ArrayList<int[]> notes = new ArrayList<int[]>();
		for (MidiEvent event : track.getEvents()) {
			if (!(event instanceof ChannelEvent))
				continue;
			ChannelEvent e = (ChannelEvent) event;
			// A note on with velocity 0 counts as an off, giving {tick, 0, note, 0}; controllers
			// and other channel messages are dropped.
			if (e.isNoteOn() || e.isNoteOff())
				notes.add(new int[] {(int) e.getTick(), e.isNoteOn() ? 1 : 0, e.getValue1(), e.getValue2()});
		}
		return notes;
	}

	/** The track's first program change (0 without one), or 128 when it plays on the drum channel. */
	private static int getProgram(MidiTrack track) {
		// -1 marks that no program change has been seen yet, so only the first one is kept.
		int program = -1;
		for (MidiEvent event : track.getEvents()) {
			if (!(event instanceof ChannelEvent))
				continue;
			ChannelEvent e = (ChannelEvent) event;
			// Any note on at channel index 9 returns 128 at once, even after a program change was
			// already found.
			if (e.isNoteOn() && e.getChannel() == DRUM_CHANNEL)
				return PERCUSSION;
			if (e.getType() == ChannelEvent.PROGRAM_CHANGE && program < 0)
				program = e.getValue1();
		}
		// A track with no program change reports program 0.
		return Math.max(program, 0);
	}

	/** The earliest tempo event of any track. */
	private long getTempo() {
		// Each track is scanned only up to its first Tempo, and the smallest tick across tracks
		// wins. On a tie the earlier track keeps its value because the test is strict. With no
		// Tempo anywhere, 500000 is returned.
		long tempo = DEFAULT_TEMPO;
		long firstTick = Long.MAX_VALUE;
		for (MidiTrack track : midiFile.getTracks()) {
			for (MidiEvent event : track.getEvents()) {
				if (event instanceof Tempo) {
					if (event.getTick() < firstTick) {
						firstTick = event.getTick();
						tempo = ((Tempo) event).getMpqn();
					}
					// Events are in tick order, so later tempo events of this track cannot be
					// earlier.
					break;
				}
			}
		}
		return tempo;
	}

	/**
	 * Writes the other tracks, tempo changes multiplied by factor, into the cache dir. Tempo changes
	 * held by the chosen track itself go along as a track of their own, as they time every track.
	 */
	private File writeBackground(int track, double factor) {
		// Every index is visited, the chosen track too, because its Tempo events must reach the
		// background.
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		for (int i = 0; i < midiFile.getTracks().size(); i++) {
			MidiTrack copy = new MidiTrack();
			for (MidiEvent event : midiFile.getTracks().get(i).getEvents()) {
				if (event instanceof Tempo)
					copy.insertEvent(new Tempo(event.getTick(), Math.round(((Tempo) event).getMpqn() * factor)));
				else if (i != track)
					copy.insertEvent(event);
			}
			// The chosen track is kept only when it held tempo changes; every other track is kept
			// even if empty.
			if (i != track || !copy.getEvents().isEmpty())
				tracks.add(copy);
		}
		// One file per song, track and factor, so a file still playing is not overwritten by another.
		String name = new File(path).getName();
		// Requires the name to end with MIDI_NOTES_EXTENSION, which is cut off by length. For
		// Tune_9 plus the extension, track 1 and factor 1.0, the result is Tune_9_1_1.0 plus the
		// extension.
		name = name.substring(0, name.length() - Global.MIDI_NOTES_EXTENSION.length());
		File file = new File(ctx.getCacheDir(), name + "_" + track + "_" + factor + Global.MIDI_NOTES_EXTENSION);
		try {
			// The original resolution is reused, so ticks keep their meaning and only the tempo
			// events change the pace.
			new MidiFile(midiFile.getResolution(), tracks).writeToFile(file);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}
}
