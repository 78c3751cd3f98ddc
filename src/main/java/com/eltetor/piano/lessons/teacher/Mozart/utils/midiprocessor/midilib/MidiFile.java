/*
 * Parses a standard MIDI file from a stream into its resolution and a list of MidiTrack objects,
 * and writes such a list back as a new file. Reading consumes the header chunk, then chunk after
 * chunk until it holds as many track chunks as the header declared. Writing emits a fixed six-byte
 * header and lets each track write its own chunk. The track list is handed out by reference, so a
 * caller that changes it changes this object.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.midilib;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A standard MIDI file of format 0 or 1: the resolution (ticks per quarter note) from the header
 * chunk and its track chunks. Files are written as format 1.
 */
public class MidiFile {

	private int mResolution;
	private ArrayList<MidiTrack> mTracks;

	/**
	 * Keeps the given list itself; nothing is copied.
	 */
	public MidiFile(int resolution, ArrayList<MidiTrack> tracks) {
		mResolution = resolution;
		mTracks = tracks;
	}

	/**
	 * Reads the header and the track chunks; chunks of other kinds are skipped. A file that is not
	 * MIDI throws IllegalArgumentException, one cut short EOFException.
	 */
	public MidiFile(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		if (!"MThd".equals(readChunkId(data)))
			throw new IllegalArgumentException("Not a MIDI file");
		int headerLength = data.readInt();
		data.readUnsignedShort(); // format
		int trackCount = data.readUnsignedShort();
		mResolution = data.readUnsignedShort();
		// Header data may be longer than the six bytes read; the rest is skipped so that the next
		// chunk id lines up.
		data.skipBytes(headerLength - 6);

		mTracks = new ArrayList<MidiTrack>();
		// Only MTrk chunks count. A file declaring 2 tracks with an unknown chunk between them
		// reads three chunks. A count above what the file holds ends in EOFException.
		while (mTracks.size() < trackCount) {
			String id = readChunkId(data);
			byte[] chunk = new byte[data.readInt()];
			data.readFully(chunk);
			if ("MTrk".equals(id))
				mTracks.add(new MidiTrack(chunk));
		}
	}

	public int getResolution() {
		return mResolution;
	}

	public ArrayList<MidiTrack> getTracks() {
		return mTracks;
	}

	public void writeToFile(File file) throws IOException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			out.write("MThd".getBytes("US-ASCII"));
			writeInt(out, 6, 4);
			// Format 1 is always written, whatever format was read, and the resolution goes out as
			// its low 16 bits.
			writeInt(out, 1, 2);
			writeInt(out, mTracks.size(), 2);
			writeInt(out, mResolution, 2);
			for (MidiTrack track : mTracks)
				track.writeTo(out);
		} finally {
			out.close();
		}
	}

	/** Writes the value big-endian in the given number of bytes. */
	static void writeInt(OutputStream out, int value, int bytes) throws IOException {
		// Example: value 480 in 2 bytes writes 0x01 then 0xE0, high byte first; bits above the
		// given width are dropped.
		for (int i = bytes - 1; i >= 0; i--)
			out.write((value >> (8 * i)) & 0xFF);
	}

	private static String readChunkId(DataInputStream data) throws IOException {
		byte[] id = new byte[4];
		data.readFully(id);
		return new String(id, "US-ASCII");
	}
}
