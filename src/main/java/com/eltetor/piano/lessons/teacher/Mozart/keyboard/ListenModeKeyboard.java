/*
 * Makes the due keys sound by themselves. Adding a key to the due set starts its note on the
 * keyboard's instrument, and removing it stops that note, so whatever drives the due set plays the
 * song. The Keyboard state is updated first and the sound follows.
 */
package com.eltetor.piano.lessons.teacher.Mozart.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;

/**
 * Keyboard of the listen mode: a key sounds while it is to be pressed, so the song plays itself.
 */
public class ListenModeKeyboard extends Keyboard {

    /** Adds nothing to {@link Keyboard.KeyboardListener}. */
    public interface ListenKeyboardListener {
    }

    private ListenKeyboardListener listenListener;

    public ListenModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenKeyboardListener(ListenKeyboardListener listener) {
        listenListener = listener;
    }

    @Override
    public void addKeyToBePressed(int key) {
        super.addKeyToBePressed(key);
        MidiInstrument instrument = getInstrument();
        // With no instrument the key is still marked due; only the sound is skipped.
        if (instrument != null) {
            instrument.noteOn(noteOf(key), VELOCITY);
        }
    }

    @Override
    public void removeKeyToBePressed(int key) {
        super.removeKeyToBePressed(key);
        MidiInstrument instrument = getInstrument();
        if (instrument != null) {
            instrument.noteOff(noteOf(key));
        }
    }
}
