/*
 * Holds one loaded song: instrument tag, tempo, tick resolution, an optional background file and
 * the note rows, each an int[4].
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.songloader;

import java.io.File;
import java.util.ArrayList;

public class Song {
	public int instrumentTag;
	public long tempo;
	public ArrayList<int[]> notes;	// TODO Change int[4] to a Note Class
	public File background;
	public int resolution;

	/**
	 * Copies the rows into a new list, so later changes to the caller's list leave the song
	 * unchanged, though the int arrays themselves are shared.
	 */
	public Song(int instrumentTag, long tempo, ArrayList<int[]> noteArrayList, File background, int resolution) {
		this.instrumentTag = instrumentTag;
		this.tempo = tempo;
		this.notes = new ArrayList<int[]>();
		this.notes.addAll(noteArrayList);
		this.background = background;
		this.resolution = resolution;
	}
}
