/*
 * Grades the player on request by comparing the held keys with the due keys, and leaves all timing
 * to the caller.
 */
package com.eltetor.piano.lessons.teacher.Mozart.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Keyboard of the play mode: answers whether the keys held are exactly the keys to be pressed.
 */
public class PlayModeKeyboard extends Keyboard {

    /** Adds nothing to {@link Keyboard.KeyboardListener}. */
    public interface PlayKeyboardListener {
    }

    private PlayKeyboardListener playListener;

    public PlayModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayKeyboardListener(PlayKeyboardListener listener) {
        playListener = listener;
    }

    /** True when the pressed keys equal the keys to be pressed (none and none included). */
    public boolean isCorrect() {
        // Set equality: the order of pressing does not matter, but one missing or extra key makes
        // it false, and holding nothing during a rest counts as correct.
        return getKeysToBePressed().equals(getPressedKeys());
    }
}
