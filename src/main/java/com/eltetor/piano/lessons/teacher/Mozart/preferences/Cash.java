/*
 * Keeps one integer balance in a private preferences file, reached through a single instance built
 * lazily.
 */
package com.eltetor.piano.lessons.teacher.Mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cash earned in lessons and plays, spent on locked songs.
 */
public class Cash {
    private static final String PREFERENCES = "cash";
    private static final String CASH = "cash";

    private static Cash instance;

    private final SharedPreferences preferences;

    private Cash(Context ctx) {
        // Uses the application context because the instance outlives whoever first asks for it.
        preferences = ctx.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized Cash getInstance(Context ctx) {
        if (instance == null) {
            instance = new Cash(ctx);
        }
        return instance;
    }

    public int getCash() {
        return preferences.getInt(CASH, 0);
    }

    /** A negative amount spends cash. */
    public synchronized void addCash(int amount) {
        // The read and the write happen inside one synchronized call, so two adds on this instance
        // cannot lose one; nothing stops the balance from going below zero.
        preferences.edit().putInt(CASH, getCash() + amount).apply();
    }
}
