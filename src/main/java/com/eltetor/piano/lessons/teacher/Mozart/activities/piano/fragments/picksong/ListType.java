/*
 * Tags each listed song by where it came from, which decides how a click is handled.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong;

/**
 * Where a listed song comes from: the built-in assets, the user's recordings, or the song service.
 */
public enum ListType {
    ASSETS, RECORDS, DOWNLOAD
}
