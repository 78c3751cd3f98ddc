/*
 * Holds a tempo at a tick in microseconds per quarter note, and writes it as a complete meta event
 * with its FF 51 03 prefix.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.meta;

import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.MidiEvent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Set Tempo meta event (FF 51 03): microseconds per quarter note.
 */
public class Tempo extends MidiEvent {

	public static final int TYPE = 0x51;

	private long mMpqn;

	public Tempo(long tick, long mpqn) {
		super(tick);
		mMpqn = mpqn;
	}

	public long getMpqn() {
		return mMpqn;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(0xFF);
		out.write(TYPE);
		out.write(3);
		// Only the low 24 bits fit the three data bytes: 750000 writes 0B 71 B0, and a value of
		// 2^24 or more loses its high bits.
		out.write((int) (mMpqn >> 16) & 0xFF);
		out.write((int) (mMpqn >> 8) & 0xFF);
		out.write((int) mMpqn & 0xFF);
	}
}
