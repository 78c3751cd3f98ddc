/*
 * Pairs a track's display name and index with its pick count, so that sorting a list of them
 * orders it by descending count.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service.model;

import android.util.Pair;

/**
 * A track offered as a song's melody: its instrument name and track index, and how many users picked
 * it. Sorts the most picked first.
 */
public class TracksSort implements Comparable<TracksSort> {
    private final Pair<String, Integer> nameAndTrack;
    private final int counter;

    public TracksSort(Pair<String, Integer> nameAndTrack, int counter) {
        this.nameAndTrack = nameAndTrack;
        this.counter = counter;
    }

    public Pair<String, Integer> getNameAndTrack() {
        return nameAndTrack;
    }

    public int getCounter() {
        return counter;
    }

    @Override
    public int compareTo(TracksSort other) {
        // Reversed comparison: with counter 5 against another's 3 it gives -1, so 5 sorts first.
        // Equal counts give 0 and keep their order under a stable sort.
        return other.counter < counter ? -1 : (other.counter == counter ? 0 : 1);
    }
}
