/*
 * Keeps a process-wide map from asset font path to Typeface, so each font is read from the assets
 * only once.
 */
package com.eltetor.piano.lessons.teacher.Mozart.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each asset font once and hands out the same Typeface after that.
 */
public class TypeFace {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * synchronized, so that two threads asking for a new name do not both load it. If
     * createFromAsset throws, nothing is cached and the next call tries again.
     */
    public static synchronized Typeface get(Context ctx, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(ctx.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
