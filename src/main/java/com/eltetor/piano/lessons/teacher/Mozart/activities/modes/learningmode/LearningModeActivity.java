/*
 * Runs a lesson in which the keyboard lights keys from a song for the user to press. When the
 * keyboard reports it is created, a background task loads the song and instrument, fits the
 * keyboard to the song's range and appends an end marker. The start/refresh button starts a worker
 * thread, LearningTask, which walks the notes and posts keys to light or clear through a handler
 * to the UI thread. At each new time step it waits until the keyboard reports a match. At the end
 * marker it schedules the completion dialog and cash reward, and the dialog's buttons restart the
 * lesson or pass the song to play mode.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode.PlayModeActivity;
import com.eltetor.piano.lessons.teacher.Mozart.admob.AdMobLoader;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.DaggerLearningModeActivityComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.LearningModeActivityComponent;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiNotes;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.Keyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.LearningModeKeyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Cash;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.SongLoader;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

public class LearningModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener,
        LearningModeKeyboard.LearningKeyboardListener, LessonCompletedDialog.Listener {

    /**
     * Poll interval in milliseconds for the learning loop while it waits for a match.
     */
    private static final int THREAD_SLEEP_TIME = 10;

    @Inject Context ctx;

    @Bind(R.id.learning_mode_activity_admob_rl)         RelativeLayout mADMOB;
    @Bind(R.id.learning_mode_activity_keyboard)         LearningModeKeyboard mKeyboard;
    @Bind(R.id.learning_mode_activity_start_refresh_btn)ImageButton startRefreshBtn;

    @Inject FragmentManager mFragmentManager;
    @Inject Dialog progressDialog;

    private LearningModeActivityComponent component;

    /**
     * Both values come from the intent extras and are passed on unchanged to play mode.
     */
    private String filePath;
    private int trackId;

    /**
     * Created during construction on the main thread, so runnables posted from the worker run on
     * the UI thread.
     */
    private Handler h = new Handler();
    private Thread learningThread;
    private Song mSong;

    // Shared between the UI thread and the learning loop.
    private volatile boolean isLearning;
    /**
     * Lets only the first wait step of each run trigger an extra keyboard redraw.
     */
    volatile boolean firstTime;
    /**
     * Cleared by the worker when a step needs input, and set by onMatchingPressed to let the loop
     * continue.
     */
    volatile boolean wasMatched;

    /**
     * Shows the refresh image, or its Polish variant when the locale language is "pl", then starts
     * a fresh run.
     */
    @OnClick(R.id.learning_mode_activity_start_refresh_btn) public void onStartRefreshBtnClick() {
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.dialog_refresh_selector_pl).placeholder(R.drawable.dialog_refresh_selector_pl).into(startRefreshBtn);
        } else {
            Picasso.with(ctx).load(R.drawable.dialog_refresh_selector).placeholder(R.drawable.dialog_refresh_selector).into(startRefreshBtn);
        }
        if (isLearning) {
            // The flag must drop before the join, because the loop only exits when it reads false;
            // otherwise the join would block until the song ends.
            isLearning = false;
            stopLearningThread();
        }
        startLearning();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_mode);

        // Injection comes first because ctx, the fragment manager and the progress dialog are used
        // later. Binding must precede the listener calls below, which use the bound keyboard.
        initializeInjections();
        ButterKnife.bind(this);

        readBundle();

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setLearningKeyboardListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the banner into the bound container on every resume.
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mKeyboard != null) {
            // Releases the instrument whenever the activity leaves the foreground.
            mKeyboard.clearInstrument();
        }
    }

    /**
     * Ends a learning loop that is still running, however the activity went.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLearning = false;
    }

    private void readBundle(){
        Bundle b = getIntent().getExtras();
        // Missing extras leave filePath null and trackId 0.
        if(b != null){
            if(b.containsKey("song_file_name")){
                filePath = b.getString("song_file_name");
            }
            if(b.containsKey("song_melody")){
                trackId = b.getInt("song_melody");
            }
        }
    }

    private void initializeInjections(){
        // The module receives this activity; the component fills ctx, mFragmentManager and
        // progressDialog.
        component = DaggerLearningModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();
        component.inject(this);
    }

    /**
     * Runs on the background thread of onKeyboardCreated. The instrument is built only when none
     * exists, using the lowest and highest notes of the song. Later loads reuse whatever
     * instrument is already set.
     */
    private void loadSong(){
        mSong = SongLoader.loadSong(ctx, filePath, null, trackId);
        if (mKeyboard.getInstrument() == null)
            mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, this)));
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange() {
        // Element 0 is passed as the keyboard position and element 1 as its key count.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, this);
        mKeyboard.changePosition(posAndCount[0]);
        mKeyboard.changeKeysCount(posAndCount[1]);
    }

    public void startLearning() {
        // Each run gets its own thread; firstTime is reset so that run's first wait step redraws
        // the keyboard.
        firstTime        = true;
        learningThread   = new Thread(new LearningTask());
        learningThread.start();
    }

    @Override public void onKeyboardCreated() {
        // Shows the progress dialog on the UI thread and loads in the background. The result is
        // checked back on the UI thread. A load exception is only printed, so the null check below
        // is what stops the lesson.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    loadSong();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A song that could not be loaded closes the lesson. When the user left during
                // the load, the instrument it made is released.
                if (mSong == null || isFinishing()) {
                    mKeyboard.clearInstrument();
                    progressDialog.dismiss();
                    finish();
                    return;
                }
                // Must run on the UI thread after loading, since it changes the keyboard's
                // position and key count.
                setKeyboardRange();

                // End-of-song marker checked by the learning loop
                mSong.notes.add(new int[]{-1});
                // Redraws with the new range before the user starts.
                mKeyboard.invalidate();
                progressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Raw key events are ignored here; progress depends only on onMatchingPressed.
     */
    @Override public void onKeyPressed(int pointer, int key) {}
    @Override public void onKeyUnpressed(int pointer, int key) {}

    /**
     * Restores the start image and reruns onKeyboardCreated. That loads a new song object, which
     * gets its own end marker, before the next start.
     */
    @Override public void onLessonRestartAfterFinished() {
        mFragmentManager.popBackStack();

        Picasso.with(ctx).load(R.drawable.dialog_start_selector).placeholder(R.drawable.dialog_start_selector).into(startRefreshBtn);
    	onKeyboardCreated();
    }

    /**
     * Passes the song file and its melody track to play mode. This activity is then replaced with
     * no transition animation.
     */
    @Override public void onPlayModeAfterFinished() {
        Intent playIntent = new Intent(ctx, PlayModeActivity.class);
        Bundle  b         = new Bundle();
        b.putString("song_file_name", filePath);
        b.putInt("song_melody", trackId);
        playIntent.putExtras(b);
        startActivity(playIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Called by the keyboard when the pressed keys match; the worker sees it on its next poll.
     */
    @Override public void onMatchingPressed() {wasMatched = true;}

    /**
     * Each note entry holds a time in [0], 1 in [1] to light a key or any other value to clear it,
     * and a note number in [2]. count is the number of keys currently lit. For example, with
     * (0,1,60), (0,1,64), (480,0,60): both keys are lit and count is 2. The entry at 480 differs
     * from time 0, so time becomes 480 and the loop waits. After a match, 60 is cleared and count
     * falls to 1.
     */
    public class LearningTask implements Runnable {
        @Override public void run() {
            mKeyboard.clearKeysToBePressed();

            int pos             = 0;
            int count           = 0;
            // Starting at the first entry's time makes the first group show at once instead of
            // counting as a new step.
            int time            = mSong.notes.get(pos)[0];

            isLearning   = true;
            // Starting with wasMatched true lets the first group be shown without waiting for
            // input.
            wasMatched   = true;

            while (isLearning) {
                try {
                    // An interrupted sleep is ignored; only isLearning ends the loop.
                    Thread.sleep(THREAD_SLEEP_TIME);
                } catch (Exception e) {}

                if (wasMatched) {
                    if (mSong.notes.get(pos)[0] == -1) {
                        // Clearing the flag makes this the loop's last iteration.
                        isLearning = false;
                        // One second after the last step, on the UI thread: stops the instrument,
                        // shows the dialog and awards cash, unless the user has left by then.
                        h.postDelayed(new Runnable() {
                            @Override public void run() {
                                if (isFinishing()) return;
                                mKeyboard.stopInstrument();

                                LessonCompletedDialog.newInstance().show(getSupportFragmentManager(), Global.LEARN_COMPLETED_TAG);
                                Cash.getInstance(ctx).addCash(Global.CASH_FOR_LESSON);
                            }
                        }, 1000);
                    } else {
                        // The entry is final so the posted runnables can read its note number on
                        // the UI thread.
                        final int[] note = mSong.notes.get(pos);
                        if (note[0] == time) {
                            if (note[1] == 1) {
                                h.post(new Runnable() {@Override public void run() {mKeyboard.addKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));}});

                            	count++;
                            } else {
                                h.post(new Runnable() {@Override public void run() {
                                mKeyboard.removeKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));}});

                            	count--;
                            }
                            // Only entries at the current time advance pos; a later time leaves
                            // pos in place so that entry is processed on a later pass.
                            pos++;
                        } else {
                            // A new time step only waits for the user when keys are lit. With
                            // count 0 the loop moves on at the next poll without waiting.
                            time = note[0];
                            if (count > 0) {
                                wasMatched = false;
                                h.post(new Runnable() {@Override public void run() {
                                    // firstTime makes this redraw happen once per run; later steps
                                    // rely on the keyboard's own redraws.
                                    mKeyboard.called = false;
                                    if(firstTime) {
                                        mKeyboard.invalidate();
                                        firstTime = false;
                                    }
                                }});
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the loop has exited. Callers clear isLearning first, so this
     * lasts at most about one poll interval.
     */
    private void stopLearningThread() {
        try {
            learningThread.join();
        } catch (Exception e) {e.printStackTrace();}
        learningThread.interrupt();
        learningThread = null;
    }

    @Override public void onBackPressed() {
        // When the global block flag is set, back does nothing. The completion dialog forwards its
        // back press here too.
        if (!Global.BACK_BUTTON_BLOCKED) {
            if (isLearning) {
                isLearning = false;
                stopLearningThread();
            }

            // mKeyboard may be null if binding never happened, so the release is guarded.
            if(mKeyboard != null){
                mKeyboard.clearInstrument();
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
