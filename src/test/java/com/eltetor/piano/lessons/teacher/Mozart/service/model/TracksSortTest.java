package com.eltetor.piano.lessons.teacher.Mozart.service.model;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TracksSortTest {

    @Test
    public void mostPickedFirstAndTiesKeepTheirOrder() {
        ArrayList<TracksSort> tracks = new ArrayList<>();
        int[][] trackAndCount = {{1, 2}, {2, 5}, {3, 0}, {4, 2}};
        for (int[] t : trackAndCount) {
            tracks.add(new TracksSort(new Pair<>("Piano", t[0]), t[1]));
        }
        Collections.sort(tracks);
        int[] order = new int[4];
        for (int i = 0; i < 4; i++) {
            order[i] = tracks.get(i).getNameAndTrack().second;
        }
        assertEquals("[2, 1, 4, 3]", java.util.Arrays.toString(order));
    }
}
