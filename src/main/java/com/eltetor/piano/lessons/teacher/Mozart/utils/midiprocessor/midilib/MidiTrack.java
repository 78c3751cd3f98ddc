/*
 * Turns the bytes of one track chunk into a list of events with absolute ticks, and turns such a
 * list back into chunk bytes. Reading walks the data once. It adds each delta time to a running
 * tick and remembers the last channel status for running status. Writing subtracts each event's
 * tick from the one before to get delta times, so the list must be in ascending tick order. Each
 * event writes its own bytes.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib;

import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.ChannelEvent;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.MidiEvent;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib.event.meta.Tempo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The events of one track chunk ("MTrk"), in tick order. Only channel messages and tempo changes
 * are kept; other meta events and sysex messages are skipped when read. The End of Track event
 * is written, never kept.
 */
public class MidiTrack {

	private static final int META = 0xFF;
	private static final int META_END_OF_TRACK = 0x2F;
	private static final int SYSEX = 0xF0;
	private static final int SYSEX_ESCAPE = 0xF7;

	private ArrayList<MidiEvent> mEvents = new ArrayList<MidiEvent>();

	public MidiTrack() {
	}

	/**
	 * Reads the events from a track chunk's data. A data byte with no running status, or data cut
	 * short, throws an unchecked exception.
	 */
	public MidiTrack(byte[] data) {
		// A one-element array, so the static readVariableLength can advance the read position this
		// loop shares.
		int[] pos = {0};
		long tick = 0;
		int status = 0;
		while (pos[0] < data.length) {
			tick += readVariableLength(data, pos);
			// Status bytes have the high bit set, so 0x90 is consumed; 0x3C stays in place as the
			// first data byte.
			int b = data[pos[0]] & 0xFF;
			if (b >= 0x80)
				pos[0]++;
			else if (status == 0)
				throw new IllegalArgumentException("Data byte without a status at " + pos[0]);
			else
				// Running status: the previous channel status applies to these data bytes.
				b = status;

			// Meta and sysex leave status alone, so running status still refers to the last
			// channel message after them.
			if (b == META) {
				int type = data[pos[0]++] & 0xFF;
				int length = (int) readVariableLength(data, pos);
				// Stops at End of Track even if bytes follow. The event is not stored because
				// writeTo always adds one.
				if (type == META_END_OF_TRACK)
					break;
				// Set Tempo data is three bytes, big-endian: 07 A1 20 gives 500000.
				if (type == Tempo.TYPE)
					mEvents.add(new Tempo(tick, ((data[pos[0]] & 0xFF) << 16) | ((data[pos[0] + 1] & 0xFF) << 8)
							| (data[pos[0] + 2] & 0xFF)));
				// Skips by the declared length, which also passes the tempo bytes read above.
				pos[0] += length;
			} else if (b == SYSEX || b == SYSEX_ESCAPE) {
				int length = (int) readVariableLength(data, pos);
				pos[0] += length;
			} else {
				// Remembered for running status. The low nibble is the channel, so 0x93 is a note
				// on at channel 3.
				status = b;
				int type = b >> 4;
				// The 0x7F mask keeps data values within 0..127.
				int value1 = data[pos[0]++] & 0x7F;
				int value2 = ChannelEvent.hasOneDataByte(type) ? 0 : data[pos[0]++] & 0x7F;
				mEvents.add(new ChannelEvent(tick, type, b & 0x0F, value1, value2));
			}
		}
	}

	public ArrayList<MidiEvent> getEvents() {
		return mEvents;
	}

	/**
	 * Adds an event at the end: events must be added in tick order.
	 */
	public void insertEvent(MidiEvent event) {
		mEvents.add(event);
	}

	/**
	 * Writes the whole chunk: "MTrk", its length, the events with their delta times and End of Track.
	 */
	public void writeTo(OutputStream out) throws IOException {
		// Buffered in memory first, because the chunk length has to be written before the data.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		long lastTick = 0;
		for (MidiEvent event : mEvents) {
			// Events at ticks 0, 96, 96 are written with deltas 0, 96, 0.
			writeVariableLength(data, event.getTick() - lastTick);
			event.writeTo(data);
			lastTick = event.getTick();
		}
		// End of Track has delta 0, so the chunk always ends with it, even when the list is empty.
		data.write(new byte[] {0, (byte) META, META_END_OF_TRACK, 0});

		out.write("MTrk".getBytes("US-ASCII"));
		MidiFile.writeInt(out, data.size(), 4);
		data.writeTo(out);
	}

	/** Reads a variable-length quantity: 7 bits a byte, the high bit set on all but the last. */
	private static long readVariableLength(byte[] data, int[] pos) {
		long value = 0;
		int b;
		do {
			b = data[pos[0]++] & 0xFF;
			// Example: the bytes 0x81 0x00 give (1 << 7) | 0 = 128.
			value = (value << 7) | (b & 0x7F);
		} while ((b & 0x80) != 0);
		return value;
	}

	private static void writeVariableLength(OutputStream out, long value) throws IOException {
		int shift = 0;
		// Finds the highest non-empty 7-bit group: 128 gives shift 7 and writes 0x81 then 0x00,
		// while 0 writes a single 0x00.
		while ((value >> (shift + 7)) != 0)
			shift += 7;
		for (; shift > 0; shift -= 7)
			out.write((int) ((value >> shift) & 0x7F) | 0x80);
		out.write((int) (value & 0x7F));
	}
}
