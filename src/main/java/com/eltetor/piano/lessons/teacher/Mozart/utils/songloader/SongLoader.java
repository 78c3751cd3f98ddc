/*
 * Turns a path into a Song. Paths containing the MIDI extension go through MidiEditor, and the
 * path decides which track is read. All other paths are parsed as a line-based text format, either
 * from assets or from the app's files directory. loadBPB keeps its reader in the static songReader
 * only for one call, then closes it and clears it in finally.
 */
package com.eltetor.piano.lessons.teacher.Mozart.utils.songloader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.utils.midiprocessor.MidiEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SongLoader {

	private static BufferedReader songReader;
	private static final int BASIC_RESOLUTION = 480;

	public static Song loadSong(Context ctx, String path, @Nullable Double percentage, int trackNumber) {
		Song song;
		if (path.contains(Global.MIDI_NOTES_EXTENSION))
			song = loadMID(ctx, path, percentage, trackNumber);
		else
			song = loadBPB(ctx, path, path.contains(ctx.getFilesDir().getPath()));
		return song;
	}

	/**
	 * @param isExternal
	 *            whether the song is a file in the app's files directory
	 *            rather than an asset
	 */
	private static Song loadBPB(Context ctx, String path, boolean isExternal) {
		int instrument = 0;
		long tempo = 0;
		ArrayList<int[]> noteArrayList = new ArrayList<int[]>();
		try {
			if (!isExternal)
				songReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(path)));
			else
				songReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
			// The text format has the instrument on the first line, the tempo on the second and
			// one note per line after that.
			instrument = Integer.valueOf(songReader.readLine());
			tempo = Long.valueOf(songReader.readLine());
			while (true) {
				String nextLine = songReader.readLine();
				// The song ends at a literal "null" line or, without one, at the end of the file.
				if (nextLine == null || nextLine.equals("null"))
					break;
				// A line "96 On t n=64 v=80" gives {96, 1, 64, 80}: token 2 is skipped, and tokens
				// 3 and 4 lose their first two characters. Any word other than "On" gives 0.
				String[] note_S = nextLine.split(" ");
				int[] note_I = new int[4];
				note_I[0] = Integer.valueOf(note_S[0]);
				if (note_S[1].equals("On"))
					note_I[1] = 1;
				else
					// "Off"
					note_I[1] = 0;
				note_I[2] = Integer.valueOf(note_S[3].substring(2));
				note_I[3] = Integer.valueOf(note_S[4].substring(2));
				noteArrayList.add(note_I);
			}
		} catch (Exception e) {
			// A missing or malformed song is not played as an empty one.
			throw new RuntimeException(e);
		} finally {
			try {
				if (songReader != null) {
					songReader.close();
					songReader = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Text songs always get resolution 480 and no background.
		return new Song(instrument, tempo, noteArrayList, null, BASIC_RESOLUTION);
	}

	private static Song loadMID(Context ctx, String path, Double percentage, int trackNumber) {
		Song song;
		// Recorded files always use track 1, downloaded files use the caller's trackNumber, and
		// asset files take the track from their file name.
		if (path.contains(Global.RECORD_FILE_DIRECTORY)) {
			MidiEditor midiEditor = new MidiEditor(ctx, path);
			song = midiEditor.getSongForTrack(1, percentage);
		} else {
			if (path.contains(Global.DOWNLOAD_MIDI_DIRECTORY)) {
				MidiEditor midiEditor = new MidiEditor(ctx, path);
				song = midiEditor.getSongForTrack(trackNumber, percentage);
			} else {
				//asset folder
				String[] fileName = path.substring(path.lastIndexOf(File.separator),
						path.indexOf(Global.MIDI_NOTES_EXTENSION)).split("-");
				String[] pathParts = fileName[0].split("_");
				MidiEditor midiEditor = new MidiEditor(ctx, path);
				song = midiEditor.getSongForTrack(Integer.valueOf(pathParts[2]), percentage);
			}
		}
		return song;
	}
}
