/*
 * Read-only id and title of one search result, set only when a response is decoded into this
 * class.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service.model;

/**
 * A song the service holds, as its search lists it.
 */
public class SongInfo {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
