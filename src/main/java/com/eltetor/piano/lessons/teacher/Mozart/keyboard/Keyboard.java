/*
 * Turns multi-touch input into pressed keys and sounding notes, and draws each key by its marked
 * and pressed state. A touch goes through keyAt() to a key position. press() and release() then
 * update pointerKeys, start or stop notes on the instrument and tell the listener, and each
 * handled event ends with onPressedKeysChanged() and a redraw. keysToBePressed is locked and
 * redrawn with postInvalidate(), so its setters can be called from any thread.
 */
package com.eltetor.piano.lessons.teacher.Mozart.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiNotes;

import java.util.HashSet;
import java.util.Set;

/**
 * A piano keyboard view: keysCount keys from key position {@code position} (MIDI note - 21, white
 * and black keys counted alike). Every finger presses the key under it and plays its note on the
 * instrument; the keys to be pressed are drawn marked.
 */
public class Keyboard extends View {

    public interface KeyboardListener {
        /** Once, when the view first gets its size. */
        void onKeyboardCreated();
        /**
         * Sent for every press, even when another pointer already holds the key; pointer is the
         * MotionEvent pointer id.
         */
        void onKeyPressed(int pointer, int key);
        /**
         * Sent for every release, even when another pointer still holds the key.
         */
        void onKeyUnpressed(int pointer, int key);
    }

    /** Velocity of the notes the keyboard plays. */
    protected static final int VELOCITY = 100;

    /**
     * Indexed by MIDI note modulo 12, starting from C; C#, D#, F#, G# and A# are true.
     */
    private static final boolean[] BLACK_IN_OCTAVE =
            {false, true, false, true, false, false, true, false, true, false, true, false};
    /** Black key width as a share of a white key, and height as a share of the view. */
    private static final float BLACK_WIDTH = 0.6f;
    private static final float BLACK_HEIGHT = 0.62f;

    private static final int COLOR_MARKED = 0xFF43A047;
    private static final int COLOR_MARKED_BLACK = 0xFF1B5E20;
    private static final int COLOR_PRESSED = 0xFFB0BEC5;
    private static final int COLOR_PRESSED_BLACK = 0xFF607D8B;
    private static final int COLOR_PRESSED_MARKED = 0xFF00897B;

    /** C3 to C5 until the caller sets its own range. */
    private int position = 27;
    /**
     * A keysCount of 0 draws nothing, and every touch misses because keyAt() then finds no key.
     */
    private int keysCount = 25;

    private volatile MidiInstrument instrument;
    private KeyboardListener listener;
    private boolean created;

    /** Key held by each pointer id. */
    private final SparseIntArray pointerKeys = new SparseIntArray();
    /**
     * Every reader and writer locks on the set itself; readers take copies.
     */
    private final Set<Integer> keysToBePressed = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True for a black key position. */
    public static boolean isBlack(int key) {
        // Example: key 0 is note 21, and 21 % 12 = 9 is A, a white key; key 1 is A#, a black key.
        return BLACK_IN_OCTAVE[(key + MidiNotes.LOWEST_NOTE) % 12];
    }

    /**
     * Left and right edge of a key on a keyboard {@code width} wide showing {@code count} keys from
     * {@code position}: the white keys share the width, a black key sits over the edge between its
     * two white neighbours.
     */
    public static float[] getKeyEdges(int position, int count, int key, float width) {
        int whites = 0;
        int whitesBefore = 0;
        for (int k = position; k < position + count; k++) {
            if (!isBlack(k)) {
                whites++;
                if (k < key) {
                    whitesBefore++;
                }
            }
        }
        // Max with 1 avoids dividing by zero when the range holds no white key. Example: 25 keys
        // from position 27 hold 15 whites, each 50 px wide on a 750 px view.
        float white = width / Math.max(whites, 1);
        float left = whitesBefore * white;
        if (isBlack(key)) {
            // Centred on the edge at left. Example: C#3 (key 28) has one white key before it, so
            // it spans 35 to 65 px.
            return new float[]{left - white * BLACK_WIDTH / 2, left + white * BLACK_WIDTH / 2};
        }
        return new float[]{left, left + white};
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /** Sets the instrument the keys play on, releasing the one set before. */
    public void setInstrument(MidiInstrument instrument) {
        // Setting the same instrument again does not release it; passing null releases the old one
        // and leaves none.
        if (this.instrument != null && this.instrument != instrument) {
            this.instrument.release();
        }
        this.instrument = instrument;
    }

    public MidiInstrument getInstrument() {
        return instrument;
    }

    public void startInstrument() {
        if (instrument != null) {
            instrument.start();
        }
    }

    public void stopInstrument() {
        if (instrument != null) {
            instrument.stop();
        }
    }

    /** Releases the instrument and forgets it. */
    public void clearInstrument() {
        if (instrument != null) {
            instrument.release();
            instrument = null;
        }
    }

    public void changePosition(int position) {
        // Held keys stay in pointerKeys and keep sounding until their finger lifts or moves.
        this.position = position;
        invalidate();
    }

    public void changeKeysCount(int keysCount) {
        this.keysCount = keysCount;
        invalidate();
    }

    /**
     * Callable from any thread: the set is locked, and postInvalidate() schedules the redraw on
     * the UI thread.
     */
    public void addKeyToBePressed(int key) {
        synchronized (keysToBePressed) {
            keysToBePressed.add(key);
        }
        postInvalidate();
    }

    public void removeKeyToBePressed(int key) {
        synchronized (keysToBePressed) {
            keysToBePressed.remove(key);
        }
        postInvalidate();
    }

    public void clearKeysToBePressed() {
        synchronized (keysToBePressed) {
            keysToBePressed.clear();
        }
        postInvalidate();
    }

    protected Set<Integer> getKeysToBePressed() {
        synchronized (keysToBePressed) {
            // Returns a copy, so callers can iterate without holding the lock while others change
            // the set.
            return new HashSet<>(keysToBePressed);
        }
    }

    protected Set<Integer> getPressedKeys() {
        Set<Integer> pressed = new HashSet<>();
        for (int i = 0; i < pointerKeys.size(); i++) {
            pressed.add(pointerKeys.valueAt(i));
        }
        return pressed;
    }

    /** Called after a touch changed the pressed keys. */
    protected void onPressedKeysChanged() {
    }

    /** MIDI note of a key position. */
    protected static int noteOf(int key) {
        // Inverse of MidiNotes.getPositionForNote; key 39 gives note 60.
        return key + MidiNotes.LOWEST_NOTE;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is skipped, and created limits the callback to the first nonzero size; a
        // listener set after that never gets it.
        if (!created && w > 0 && h > 0) {
            created = true;
            if (listener != null) {
                listener.onKeyboardCreated();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Set<Integer> marked = getKeysToBePressed();
        Set<Integer> pressed = getPressedKeys();
        float height = getHeight();
        // White keys first, the black ones over them.
        for (int pass = 0; pass < 2; pass++) {
            boolean blackPass = pass == 1;
            for (int key = position; key < position + keysCount; key++) {
                if (isBlack(key) != blackPass) {
                    continue;
                }
                float[] edges = getKeyEdges(position, keysCount, key, getWidth());
                float bottom = blackPass ? height * BLACK_HEIGHT : height;
                boolean isMarked = marked.contains(key);
                boolean isPressed = pressed.contains(key);
                int color;
                // A key that is both marked and pressed has its own color, the same for white and
                // black keys.
                if (isMarked && isPressed) {
                    color = COLOR_PRESSED_MARKED;
                } else if (isMarked) {
                    color = blackPass ? COLOR_MARKED_BLACK : COLOR_MARKED;
                } else if (isPressed) {
                    color = blackPass ? COLOR_PRESSED_BLACK : COLOR_PRESSED;
                } else {
                    color = blackPass ? Color.BLACK : Color.WHITE;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawRect(edges[0], 0, edges[1], bottom, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawRect(edges[0], 0, edges[1], bottom, paint);
            }
        }
    }

    /** The key under a point, black keys first; -1 off the keyboard. */
    private int keyAt(float x, float y) {
        // A finger slid off the view gives -1, which press() ignores and a move treats as leaving
        // its key.
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
            return -1;
        }
        int white = -1;
        for (int key = position; key < position + keysCount; key++) {
            float[] edges = getKeyEdges(position, keysCount, key, getWidth());
            // A white hit is remembered while scanning; a black key covering the point in its
            // upper part wins, whether it comes before or after that white key.
            if (x >= edges[0] && x < edges[1]) {
                if (!isBlack(key)) {
                    white = key;
                } else if (y < getHeight() * BLACK_HEIGHT) {
                    return key;
                }
            }
        }
        return white;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Releasing first means no key stays held over from the previous gesture.
                releaseAll();
                press(event.getPointerId(index), keyAt(event.getX(index), event.getY(index)));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                press(event.getPointerId(index), keyAt(event.getX(index), event.getY(index)));
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger sliding onto another key releases the old one and presses the new one.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int pointer = event.getPointerId(i);
                    int key = keyAt(event.getX(i), event.getY(i));
                    // get() defaults to -1, so a finger that started off the keyboard presses the
                    // key it slides onto, and one sliding off releases its key without pressing
                    // another.
                    if (key != pointerKeys.get(pointer, -1)) {
                        release(pointer);
                        press(pointer, key);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                release(event.getPointerId(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseAll();
                break;
            default:
                return false;
        }
        // Runs after every handled action, even a move that changed nothing.
        onPressedKeysChanged();
        invalidate();
        return true;
    }

    /** Presses a key by a pointer; the note sounds unless another pointer holds it already. */
    private void press(int pointer, int key) {
        if (key < 0) {
            return;
        }
        // Checked before put() so a second finger on a held key does not restart its note.
        boolean held = pointerKeys.indexOfValue(key) >= 0;
        // put() overwrites this pointer's earlier key without noteOff, so callers release the
        // pointer first, as ACTION_DOWN and ACTION_MOVE do.
        pointerKeys.put(pointer, key);
        // Read once so a concurrent clearInstrument() cannot null it between the check and the
        // call.
        MidiInstrument instrument = this.instrument;
        if (!held && instrument != null) {
            instrument.noteOn(noteOf(key), VELOCITY);
        }
        if (listener != null) {
            listener.onKeyPressed(pointer, key);
        }
    }

    /** Releases the pointer's key; the note stops once no pointer holds it. */
    private void release(int pointer) {
        int index = pointerKeys.indexOfKey(pointer);
        // A pointer that pressed nothing, having started off the keyboard, has no entry.
        if (index < 0) {
            return;
        }
        int key = pointerKeys.valueAt(index);
        pointerKeys.removeAt(index);
        MidiInstrument instrument = this.instrument;
        // Checked after removal, so the note stops only with the last pointer on the key. Example:
        // with two fingers on key 39, lifting one keeps note 60 sounding.
        if (pointerKeys.indexOfValue(key) < 0 && instrument != null) {
            instrument.noteOff(noteOf(key));
        }
        if (listener != null) {
            listener.onKeyUnpressed(pointer, key);
        }
    }

    private void releaseAll() {
        while (pointerKeys.size() > 0) {
            // release() removes index 0 each time, so the loop ends once the map is empty.
            release(pointerKeys.keyAt(0));
        }
    }
}
