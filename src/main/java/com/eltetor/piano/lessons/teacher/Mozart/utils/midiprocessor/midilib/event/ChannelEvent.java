/*
 * Holds one decoded channel message and writes it back in the same layout: a status byte built
 * from type and channel, then one or two data bytes. isNoteOn and isNoteOff split the note-on type
 * by velocity, so every note event answers true to exactly one of them. MidiTrack's reader calls
 * hasOneDataByte too, so reading and writing agree on the message length.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A channel voice message: its type is the high nibble of the status byte (note off, note on,
 * program change, controller...), then the channel (0-15) and one or two data bytes.
 */
public class ChannelEvent extends MidiEvent {

	public static final int NOTE_OFF = 0x8;
	public static final int NOTE_ON = 0x9;
	public static final int PROGRAM_CHANGE = 0xC;
	public static final int CHANNEL_AFTERTOUCH = 0xD;

	private int mType;
	private int mChannel;
	private int mValue1;
	private int mValue2;

	public ChannelEvent(long tick, int type, int channel, int value1, int value2) {
		super(tick);
		mType = type;
		mChannel = channel;
		mValue1 = value1;
		mValue2 = value2;
	}

	public int getType() {
		return mType;
	}

	public int getChannel() {
		return mChannel;
	}

	/** The note number of a note event, the program of a program change. */
	public int getValue1() {
		return mValue1;
	}

	/** The velocity of a note event. */
	public int getValue2() {
		return mValue2;
	}

	/** A note on with a velocity above 0. */
	public boolean isNoteOn() {
		return mType == NOTE_ON && mValue2 > 0;
	}

	/** A note off, or a note on with velocity 0. */
	public boolean isNoteOff() {
		return mType == NOTE_OFF || (mType == NOTE_ON && mValue2 == 0);
	}

	/** Program change and channel aftertouch carry one data byte, the others two. */
	public static boolean hasOneDataByte(int type) {
		return type == PROGRAM_CHANGE || type == CHANNEL_AFTERTOUCH;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// Type 0x9 with channel 3 gives status 0x93. The status is written in full every time,
		// never as running status.
		out.write((mType << 4) | mChannel);
		out.write(mValue1);
		// Program change and channel aftertouch keep a value2 of 0 that is never written.
		if (!hasOneDataByte(mType))
			out.write(mValue2);
	}
}
