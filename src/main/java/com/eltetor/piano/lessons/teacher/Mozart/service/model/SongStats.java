/*
 * One entry of the list getStats returns. Both values are read-only and set only when the response
 * is decoded into this class.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service.model;

/**
 * How many users picked a song's track (musicPath, the track's index in the MIDI file) as its melody.
 */
public class SongStats {
    private int musicPath;
    private int counter;

    public int getMusicPath() {
        return musicPath;
    }

    public int getCounter() {
        return counter;
    }
}
