/*
 * Reports to a learning listener the moment the held keys equal the due keys, through the
 * onPressedKeysChanged hook of Keyboard. The public called flag latches that report so it fires
 * once, until the owner clears the flag again.
 */
package com.eltetor.piano.lessons.teacher.Mozart.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Set;

/**
 * Keyboard of the learning mode: tells its listener when the keys held are exactly the keys to be
 * pressed.
 */
public class LearningModeKeyboard extends Keyboard {

    public interface LearningKeyboardListener {
        void onMatchingPressed();
    }

    /**
     * Set when onMatchingPressed fires, so that it fires once per step; the lesson sets it back to
     * false when it lights the next step.
     */
    public boolean called;

    private LearningKeyboardListener learningListener;

    public LearningModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLearningKeyboardListener(LearningKeyboardListener listener) {
        learningListener = listener;
    }

    @Override
    protected void onPressedKeysChanged() {
        Set<Integer> toBePressed = getKeysToBePressed();
        // An empty due set never matches, so letting go of every key between steps triggers
        // nothing; equals compares whole sets, so one extra held key blocks the match.
        if (!called && !toBePressed.isEmpty() && toBePressed.equals(getPressedKeys())) {
            // Latched even when no listener is set.
            called = true;
            if (learningListener != null) {
                learningListener.onMatchingPressed();
            }
        }
    }
}
