/*
 * Names the three modes a picked song can be opened in.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong;

/**
 * The three ways to take a song; the chosen one decides which mode activity starts.
 */
public enum GameMode {
    LISTEN, LEARNING, PLAY
}
