/*
 * Base for the events a track holds. The tick counts from the track start, and MidiTrack turns it
 * into delta times when writing.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An event of a MIDI track at an absolute time in ticks.
 */
public abstract class MidiEvent {

	protected long mTick;

	public MidiEvent(long tick) {
		mTick = tick;
	}

	public long getTick() {
		return mTick;
	}

	/**
	 * Writes the event's bytes as they follow its delta time in a track chunk.
	 */
	public abstract void writeTo(OutputStream out) throws IOException;
}
