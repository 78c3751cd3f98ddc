/*
 * Turns noteOn and noteOff calls into mono 16-bit PCM. The voices array is the shared state:
 * callers replace or flag its entries under its monitor, and the mixer thread from start() renders
 * from it under that monitor and waits on it while it is empty. stop() clears the voices and joins
 * the mixer, release() also frees the AudioTrack, and start() works again after either.
 */
package com.eltetor.piano.lessons.teacher.Mozart.instruments.midi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * A small synthesizer of the app's own. For each note of its range it prepares one cycle of a wave
 * (a sum of harmonics kept under the Nyquist frequency of that note); the notes that sound are
 * mixed with their envelopes on a thread of their own and streamed into an {@link AudioTrack}.
 * The harmonics and the envelope follow the General MIDI family of the program.
 */
public class MidiInstrument {
    private static final int SAMPLE_RATE = 44100;
    private static final int TABLE_SIZE = 512;
    private static final int BUFFER_FRAMES = 512;
    /**
     * With tables peaking at 1, four notes at velocity 127 can reach the clamp at ±1.
     */
    private static final float VOICE_GAIN = 0.25f;
    /** Level under which a fading note is dropped. */
    private static final float SILENCE = 0.0005f;
    /** How far the mixer may run ahead of the clock when the track does not block (ms). */
    private static final long MAX_AHEAD_MS = 100;

    /** Harmonic amplitudes of each kind of sound: struck, organ, plucked, sustained. */
    private static final float[][] HARMONICS = {
            {1f, .5f, .3f, .2f, .1f, .05f},
            {1f, 0f, .6f, 0f, .3f, 0f, .15f},
            {1f, .7f, .5f, .35f, .25f, .15f, .1f},
            {1f, .45f, .35f, .25f, .2f, .15f, .1f, .08f}
    };
    /** Envelope of each kind: attack ms, decay time constant s, sustain level, release ms. */
    private static final float[][] ENVELOPES = {
            {4f, 1.2f, 0f, 200f},
            {8f, 1f, 1f, 60f},
            {3f, .6f, 0f, 150f},
            {60f, .5f, .8f, 250f}
    };
    /** Kind of sound of each General MIDI family (program / 8); the last one is percussion (128). */
    private static final int[] KIND_OF_FAMILY = {0, 0, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 3, 2};

    private final int program;
    private final int minNote;
    private final float[][] tables;
    /**
     * One slot per note, so a repeated note replaces its voice; the array's monitor guards all
     * access and is what the mixer waits on.
     */
    private final Voice[] voices;

    private final float attackStep;
    private final float decayFactor;
    /**
     * Kinds with 0 here fade out even while the key is held, and render() then drops them.
     */
    private final float sustain;
    private final float releaseFactor;

    private AudioTrack track;
    private Thread mixer;
    /**
     * Volatile because the mixer thread reads it while start() and stop() write it on the caller's
     * thread.
     */
    private volatile boolean running;

    /** One sounding note: its wave, phase, pitch step and envelope state. */
    private static class Voice {
        float[] table;
        float phase;
        float step;
        float gain;
        float level;
        boolean attacking = true;
        boolean releasing;
    }

    /**
     * @param notesMinAndMax lowest and highest MIDI note that will be played; other notes stay silent
     */
    public MidiInstrument(Context ctx, int programNumber, int[] notesMinAndMax) {
        program = programNumber;
        minNote = notesMinAndMax[0];
        // Example: 60 to 72 gives 13 notes; a highest note below the lowest gives 0, and then
        // every note is ignored.
        int count = Math.max(notesMinAndMax[1] - minNote + 1, 0);
        // Example: program 40 is family 5, kind 3; program 200 is family 25, clamped to 16, kind
        // 2.
        int kind = KIND_OF_FAMILY[Math.min(Math.max(programNumber, 0) / 8, KIND_OF_FAMILY.length - 1)];

        float[] envelope = ENVELOPES[kind];
        // Example: 4 ms gives 1000 / (4 * 44100) ≈ 0.00567 per sample, reaching 1 after about 176
        // samples.
        attackStep = 1000f / (envelope[0] * SAMPLE_RATE);
        decayFactor = (float) Math.exp(-1.0 / (envelope[1] * SAMPLE_RATE));
        sustain = envelope[2];
        // The per-sample root of SILENCE over the release time, so level 1 falls to SILENCE
        // exactly as the release ends; 200 ms is 8820 samples.
        releaseFactor = (float) Math.exp(Math.log(SILENCE) * 1000.0 / (envelope[3] * SAMPLE_RATE));

        tables = new float[count][];
        voices = new Voice[count];
        for (int i = 0; i < count; i++) {
            // Example: note 108 (≈4186 Hz) in kind 0 keeps five harmonics, since the sixth would
            // be at 25116 Hz.
            tables[i] = makeTable(HARMONICS[kind], frequency(minNote + i));
        }
    }

    private static double frequency(int note) {
        return 440.0 * Math.pow(2.0, (note - 69) / 12.0);
    }

    /** One cycle of the wave, with only the harmonics under half the sample rate, peak 1. */
    private static float[] makeTable(float[] harmonics, double frequency) {
        float[] table = new float[TABLE_SIZE];
        float peak = 0f;
        for (int i = 0; i < TABLE_SIZE; i++) {
            double sum = 0;
            // Harmonics rise with h, so the loop can stop at the first one at or above 22050 Hz.
            for (int h = 0; h < harmonics.length && (h + 1) * frequency < SAMPLE_RATE / 2; h++) {
                sum += harmonics[h] * Math.sin(2 * Math.PI * (h + 1) * i / TABLE_SIZE);
            }
            table[i] = (float) sum;
            peak = Math.max(peak, Math.abs(table[i]));
        }
        for (int i = 0; i < TABLE_SIZE; i++) {
            table[i] /= peak;
        }
        return table;
    }

    public int getProgram() {
        return program;
    }

    /** Starts (or after {@link #stop()} / {@link #release()} restarts) the track and the mixer. */
    public synchronized void start() {
        if (running) {
            return;
        }
        // The track survives stop(); only the first start() or one after release() builds a new
        // one.
        if (track == null) {
            int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, BUFFER_FRAMES * 4), AudioTrack.MODE_STREAM);
        }
        track.play();
        running = true;
        mixer = new Thread(new Runnable() {
            @Override public void run() {
                mix();
            }
        }, "MidiInstrument");
        mixer.start();
    }

    /** Silences every note and stops the mixer and the track. */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        // Cleared first so the mixer's loops end; the notifyAll below wakes it if it is waiting.
        running = false;
        synchronized (voices) {
            for (int i = 0; i < voices.length; i++) {
                voices[i] = null;
            }
            voices.notifyAll();
        }
        try {
            // The mixer never takes this object's lock, only the voices monitor, so it can finish
            // its last write while stop() waits here.
            mixer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mixer = null;
        track.stop();
    }

    /** Stops and frees the track; {@link #start()} makes a new one. */
    public synchronized void release() {
        stop();
        if (track != null) {
            track.release();
            track = null;
        }
    }

    public void noteOn(int note, int velocity) {
        int i = note - minNote;
        // Example: with range 60 to 72, note 59 gives -1 and note 73 gives 13; both are ignored.
        if (i < 0 || i >= voices.length) {
            return;
        }
        Voice voice = new Voice();
        voice.table = tables[i];
        // Example: note 60 (≈261.63 Hz) advances about 3.04 table entries per sample.
        voice.step = (float) (frequency(note) * TABLE_SIZE / SAMPLE_RATE);
        voice.gain = VOICE_GAIN * velocity / 127f;
        synchronized (voices) {
            // Replaces any voice still sounding or fading on this note, restarting its attack from
            // 0.
            voices[i] = voice;
            voices.notifyAll();
        }
    }

    public void noteOff(int note) {
        int i = note - minNote;
        if (i < 0 || i >= voices.length) {
            return;
        }
        synchronized (voices) {
            if (voices[i] != null) {
                // No notify is needed: with a voice present the mixer is rendering, not waiting.
                voices[i].releasing = true;
            }
        }
    }

    /** Mixer thread: waits while nothing sounds, else renders a buffer and writes it to the track. */
    private void mix() {
        byte[] buffer = new byte[BUFFER_FRAMES * 2];
        long startNanos = System.nanoTime();
        long frames = 0;
        while (running) {
            synchronized (voices) {
                while (running && !render(buffer)) {
                    try {
                        voices.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The clock restarts after an idle wait, so the silence is not counted as time
                    // the mixer fell behind.
                    startNanos = System.nanoTime();
                    frames = 0;
                }
            }
            if (!running) {
                return;
            }
            // Written outside the monitor, so noteOn and noteOff are not blocked while write()
            // waits for room in the track.
            track.write(buffer, 0, buffer.length);
            frames += BUFFER_FRAMES;
            // Example: after 20 buffers (10240 frames) 232 ms is written; if 100 ms have passed it
            // is 132 ms ahead and sleeps 32 ms.
            long aheadMs = frames * 1000 / SAMPLE_RATE - (System.nanoTime() - startNanos) / 1000000;
            if (aheadMs > MAX_AHEAD_MS) {
                try {
                    Thread.sleep(aheadMs - MAX_AHEAD_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Mixes the sounding notes into the buffer as 16-bit little-endian samples, advancing their
     * envelopes and dropping those that faded out. Returns false (buffer untouched) when none sounds.
     */
    private boolean render(byte[] buffer) {
        boolean sounding = false;
        for (Voice voice : voices) {
            sounding |= voice != null;
        }
        if (!sounding) {
            return false;
        }
        for (int f = 0; f < BUFFER_FRAMES; f++) {
            float sum = 0f;
            for (int i = 0; i < voices.length; i++) {
                Voice v = voices[i];
                if (v == null) {
                    continue;
                }
                // A key let go mid-attack fades from the level it reached.
                if (v.releasing) {
                    v.level *= releaseFactor;
                } else if (v.attacking) {
                    v.level += attackStep;
                    if (v.level >= 1f) {
                        v.level = 1f;
                        v.attacking = false;
                    }
                } else {
                    // The gap to sustain shrinks by decayFactor each sample; with sustain 1 the
                    // level holds at 1.
                    v.level = sustain + (v.level - sustain) * decayFactor;
                }
                int index = (int) v.phase;
                float frac = v.phase - index;
                float a = v.table[index];
                float b = v.table[(index + 1) % TABLE_SIZE];
                sum += (a + (b - a) * frac) * v.level * v.gain;
                v.phase += v.step;
                if (v.phase >= TABLE_SIZE) {
                    v.phase -= TABLE_SIZE;
                }
                // Attacking voices are kept below SILENCE because they start at 0; a 60 ms attack
                // adds only about 0.00038 per sample.
                if (v.level < SILENCE && (v.releasing || !v.attacking)) {
                    voices[i] = null;
                }
            }
            // Clamped before scaling, so a loud chord clips at ±32767 instead of wrapping around.
            int sample = (int) (Math.max(-1f, Math.min(1f, sum)) * 32767);
            // Low byte first; sample 300 becomes bytes 44 and 1.
            buffer[2 * f] = (byte) sample;
            buffer[2 * f + 1] = (byte) (sample >> 8);
        }
        return true;
    }
}
