/*
 * Turns a song's note events into squares on a millisecond song clock, fires their press and
 * release moments and periodic correctness checks on the main looper, and draws the squares
 * falling toward the keys. setTempo and setDifficulty must come before setNotes, because setNotes
 * converts ticks to milliseconds only once. start resets the counters, prepares the optional music
 * and posts the frame loop. Each frame fires every due moment and check in time order, and dueKeys
 * counts the squares sounding at that time. The run ends once the clock has passed the last square
 * end and every moment has fired.
 */
package com.eltetor.piano.lessons.teacher.Mozart.keyboard.keysdispenser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiNotes;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.Keyboard;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The view above the keyboard: each note of the song is a square falling in its key's column. A
 * square reaches the keys when its note begins and leaves them when it ends; the listener hears of
 * both, is asked to check the keys held at a steady rate, and gets the share of correct checks at
 * the end; a check in a rest, with no key due, counts only when it is wrong. All of it runs on the
 * main looper.
 */
public class KeysDispenser extends View {

    public interface KeysDispenserListener {
        void onSquaresPrepared();
        void onKeyTimeToBePressed(int keyPos);
        void onKeyTimeToBeUnpressed(int keyPos);
        /** Answered with {@link #updateCorrectness(boolean)}. */
        void onCheckCorrectness();
        /** @param correctness share of correct checks, 0..1 */
        void onSongFinished(double correctness);
    }

    /** Time a square falls from the top of the view to the keys at difficulty 1 (ms). */
    static final long FALL_TIME = 2000;
    /** Time between two correctness checks (ms). */
    static final long CHECK_INTERVAL = 100;
    /**
     * Frames are reposted this long after each one finishes, so there are at most 62.5 a second.
     */
    private static final long FRAME_TIME = 16;

    private static final int COLOR_WHITE_KEY = 0xFFECEFF1;
    private static final int COLOR_BLACK_KEY = 0xFF78909C;

    /** A note as a square: its key and when it begins and ends on the song clock (ms). */
    private static class Square {
        /**
         * A keyboard position from MidiNotes.getPositionForNote, numbered like position and
         * keysCount; start and end already include the difficulty factor.
         */
        int key;
        double start;
        double end;
    }

    /** A square reaching (press) or leaving (unpress) the keys. */
    private static class Moment {
        /**
         * Song time in ms; at equal times, setNotes sorts releases before presses.
         */
        double time;
        int key;
        boolean press;
    }

    private int keysCount = 25;
    private int position = 27;
    private double difficulty = 1.0;
    /**
     * Defaults until setTempo: 500000 / 480 / 1000 makes one tick about 1.04 ms at difficulty 1.
     */
    private long tempo = 500000;
    private int resolution = 480;

    private KeysDispenserListener listener;
    private File backgroundMusic;
    private MediaPlayer player;

    /**
     * Kept sorted by start, which lets onDraw stop at the first square still above the view.
     */
    private final ArrayList<Square> squares = new ArrayList<>();
    /**
     * Sorted by time; nextMoment is the index of the first one not yet fired.
     */
    private final ArrayList<Moment> moments = new ArrayList<>();
    /**
     * The latest square end; checks stop before it, and the run finishes after it.
     */
    private double endTime;

    /**
     * Cleared by stop; onFrame and onDraw then do nothing.
     */
    private boolean running;
    private long startUptime;
    private int nextMoment;
    /**
     * Squares between their press and their release; zero marks a rest, where updateCorrectness
     * drops right answers.
     */
    private int dueKeys;
    /**
     * Song time of the next check; the first falls half an interval in, so checks land at 50, 150,
     * 250 ms and so on.
     */
    private double nextCheck;
    private int checks;
    private int correctChecks;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private final Runnable frame = new Runnable() {
        @Override public void run() {
            onFrame();
        }
    };

    /** Starts the background music as the song's time 0 reaches the keys. */
    private final Runnable music = new Runnable() {
        @Override public void run() {
            // Null when there is no background music or it failed to prepare.
            if (player != null) {
                player.start();
            }
        }
    };

    public KeysDispenser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeysDispenserListener(KeysDispenserListener listener) {
        this.listener = listener;
    }

    /** The keys under the view, as on the keyboard. */
    public void setKeysCountAndPosition(int keysCount, int position) {
        this.keysCount = keysCount;
        this.position = position;
        // Redrawn because the columns under the squares change.
        invalidate();
    }

    /** Factor on every duration: 2.0 is twice as slow, 2/3 faster. */
    public void setDifficulty(double difficulty) {
        // setNotes reads it once to scale the squares, while fallTime reads it on every call.
        this.difficulty = difficulty;
    }

    /**
     * @param tempo      microseconds per quarter note
     * @param resolution ticks per quarter note
     */
    public void setTempo(long tempo, int resolution) {
        // Only setNotes reads these, so they must be set before it.
        this.tempo = tempo;
        this.resolution = resolution;
    }

    /** The MIDI file played along while the squares run; null for none. */
    public void setBackgroundMusic(File backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    /**
     * Turns the events {tick, 1 on / 0 off, note, velocity} into squares (an on with the next off
     * of its note; an on left open lasts a quarter note), then posts onSquaresPrepared.
     */
    public void setNotes(ArrayList<int[]> notes) {
        squares.clear();
        moments.clear();
        endTime = 0;
        // Milliseconds per tick times difficulty: tempo 500000, resolution 480 and difficulty 2
        // give 500000 / 480 / 1000 * 2 ≈ 2.08 ms.
        double msPerTick = tempo / (double) resolution / 1000.0 * difficulty;
        // For each MIDI note, the ticks of its note-ons still open, oldest first, so repeated ons
        // of one note pair with its offs in order.
        HashMap<Integer, ArrayDeque<Integer>> open = new HashMap<>();
        for (int[] event : notes) {
            ArrayDeque<Integer> starts = open.get(event[2]);
            if (starts == null) {
                starts = new ArrayDeque<>();
                open.put(event[2], starts);
            }
            // Any value other than 1 is an off; an off with no open on is dropped.
            if (event[1] == 1) {
                starts.add(event[0]);
            } else if (!starts.isEmpty()) {
                // First in, first out: ons at ticks 0 and 100 with offs at 200 and 300 give
                // squares 0–200 and 100–300.
                addSquare(event[2], starts.poll() * msPerTick, event[0] * msPerTick);
            }
        }
        // Ons never closed last one quarter note: at resolution 480, an on at tick 960 ends at
        // tick 1440.
        for (Integer note : open.keySet()) {
            for (Integer start : open.get(note)) {
                addSquare(note, start * msPerTick, (start + resolution) * msPerTick);
            }
        }
        // The sort is stable, so squares that start together keep their event order.
        Collections.sort(squares, new Comparator<Square>() {
            @Override public int compare(Square a, Square b) {
                return Double.compare(a.start, b.start);
            }
        });
        // At the same time a key is released before it is pressed again.
        Collections.sort(moments, new Comparator<Moment>() {
            @Override public int compare(Moment a, Moment b) {
                int byTime = Double.compare(a.time, b.time);
                // Here false sorts before true, so dueKeys never counts both the ending square and
                // the starting one at the same instant.
                return byTime != 0 ? byTime : (a.press ? 1 : 0) - (b.press ? 1 : 0);
            }
        });
        // Posted rather than called directly, so the listener hears of it on the main looper after
        // setNotes has returned.
        handler.post(new Runnable() {
            @Override public void run() {
                if (listener != null) {
                    listener.onSquaresPrepared();
                }
            }
        });
    }

    private void addSquare(int note, double start, double end) {
        // A note ending at its own start makes no square and no moments, so presses and releases
        // stay paired.
        if (end <= start) {
            return;
        }
        Square square = new Square();
        // Stored as a keyboard position, so onDraw and the listener work in keys rather than MIDI
        // notes.
        square.key = MidiNotes.getPositionForNote(note, getContext());
        square.start = start;
        square.end = end;
        squares.add(square);
        moments.add(moment(start, square.key, true));
        moments.add(moment(end, square.key, false));
        endTime = Math.max(endTime, end);
    }

    private static Moment moment(double time, int key, boolean press) {
        Moment moment = new Moment();
        moment.time = time;
        moment.key = key;
        moment.press = press;
        return moment;
    }

    /** Runs the squares from the top: the song's time 0 reaches the keys after one fall. */
    public void start() {
        // A second start begins afresh: the queued frame, the music callback and the old player
        // are dropped first.
        stop();
        nextMoment = 0;
        dueKeys = 0;
        nextCheck = CHECK_INTERVAL / 2.0;
        checks = 0;
        correctChecks = 0;
        if (backgroundMusic != null) {
            try {
                player = new MediaPlayer();
                player.setDataSource(backgroundMusic.getPath());
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                releasePlayer();
            }
        }
        running = true;
        // Clock origin: clock() subtracts this and one fall, so song time 0 comes one fall after
        // now.
        startUptime = SystemClock.uptimeMillis();
        handler.post(frame);
        // Music starts as song time 0 reaches the keys: after 2000 ms at difficulty 1, or 3000 ms
        // at 1.5.
        handler.postDelayed(music, (long) fallTime());
    }

    /** Ends the run and the background music. */
    public void stop() {
        // Also ends the run from onFrame; stop itself never calls onSongFinished.
        running = false;
        handler.removeCallbacks(frame);
        handler.removeCallbacks(music);
        releasePlayer();
        invalidate();
    }

    /** The answer to onCheckCorrectness; a right check in a rest is not counted. */
    public void updateCorrectness(boolean correct) {
        // Example: 10 checks during notes with 8 right, plus 5 in rests with 1 wrong, count 11
        // checks and 8 right, for a score of 8/11.
        if (correct && dueKeys == 0) {
            return;
        }
        checks++;
        if (correct) {
            correctChecks++;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private double fallTime() {
        return FALL_TIME * difficulty;
    }

    /** Song time in ms: negative while the first squares still fall. */
    private double clock() {
        // At difficulty 1, 500 ms after start this reads -1500.
        return SystemClock.uptimeMillis() - startUptime - fallTime();
    }

    /** Fires the moments and checks that are due, in time order, then draws or finishes. */
    private void onFrame() {
        double clock = clock();
        while (running) {
            // Merges two time-ordered streams, the moments and the checks, firing the earlier one
            // each pass; on a tie the moment goes first, so the check sees the new keys.
            boolean momentDue = nextMoment < moments.size() && moments.get(nextMoment).time <= clock;
            // Checks stop before endTime: with endTime 1000 the last check is at 950.
            boolean checkDue = nextCheck < endTime && nextCheck <= clock;
            if (momentDue && (!checkDue || moments.get(nextMoment).time <= nextCheck)) {
                Moment moment = moments.get(nextMoment++);
                // A press adds one and a release removes one, so dueKeys is zero only in a rest.
                dueKeys += moment.press ? 1 : -1;
                if (listener != null) {
                    if (moment.press) {
                        listener.onKeyTimeToBePressed(moment.key);
                    } else {
                        listener.onKeyTimeToBeUnpressed(moment.key);
                    }
                }
            } else if (checkDue) {
                // One check per pass; after a slow frame, every overdue check fires in this frame,
                // in order.
                nextCheck += CHECK_INTERVAL;
                if (listener != null) {
                    listener.onCheckCorrectness();
                }
            } else {
                // Nothing else is due before the current clock.
                break;
            }
        }
        // A listener may have called stop from one of the callbacks; then there is no draw and no
        // further frame.
        if (!running) {
            return;
        }
        // With no notes, endTime is 0 and there are no moments, so the run ends on the first frame
        // after one fall.
        if (clock >= endTime && nextMoment == moments.size()) {
            stop();
            if (listener != null) {
                // With no counted checks the score is 0, not the NaN of 0.0/0.
                listener.onSongFinished(checks == 0 ? 0 : (double) correctChecks / checks);
            }
            return;
        }
        invalidate();
        // The next frame runs 16 ms after this one finished.
        handler.postDelayed(frame, FRAME_TIME);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        double clock = clock();
        double fall = fallTime();
        float height = getHeight();
        // The corner radius is a sixth of the average key width; the max keeps a zero key count
        // from dividing by zero.
        float corner = getWidth() / (float) Math.max(keysCount, 1) / 6;
        for (Square square : squares) {
            // Squares are sorted by start, so the first one more than a fall ahead ends the loop;
            // every later square is further ahead still.
            if (square.start > clock + fall) {
                break;
            }
            // Skips squares that have already passed the keys and keys outside the shown range.
            if (square.end < clock || square.key < position || square.key >= position + keysCount) {
                continue;
            }
            float[] edges = Keyboard.getKeyEdges(position, keysCount, square.key, getWidth());
            // Time to the keys maps linearly to height: with a fall of 2000 and a height of 1000,
            // a start 500 ms ahead puts the bottom at 750.
            float bottom = (float) (height - (square.start - clock) / fall * height);
            // The end is later, so the top lies higher and may sit above the view while a long
            // note is still falling.
            float top = (float) (height - (square.end - clock) / fall * height);
            // A one-pixel inset on each side separates squares in neighbouring columns.
            rect.set(edges[0] + 1, top, edges[1] - 1, bottom);
            paint.setColor(Keyboard.isBlack(square.key) ? COLOR_BLACK_KEY : COLOR_WHITE_KEY);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
    }
}
