/*
 * Runs the listen mode screen: it reads the song choice from the intent, gets a Context and a
 * Dialog by injection, and waits for the keyboard to report that it is ready. That callback starts
 * a background load that builds the song and its MIDI instrument. Back on the UI thread, the
 * result sizes the keyboard and gives the keys dispenser its tempo, notes and background music.
 * The dispenser then tells the activity when each key should be marked or unmarked, and the
 * activity passes this on to the keyboard. Pausing, pressing back and finishing the song all end
 * in onPause, which stops everything and finishes the activity.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.admob.AdMobLoader;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.Others.PianoModule;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.DaggerListenModeActivityComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.ListenModeActivityComponent;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.Keyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.ListenModeKeyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.keysdispenser.KeysDispenser;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.SongLoader;

import javax.inject.Inject;

public class ListenModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener, ListenModeKeyboard.ListenKeyboardListener, KeysDispenser.KeysDispenserListener {

    private ListenModeActivityComponent component;

    @Bind(R.id.listen_mode_activity_keyboard)
    ListenModeKeyboard mKeyboard;

    @Bind(R.id.listen_mode_activity_keys_dispenser)
    KeysDispenser mKeysDispenser;

    @Bind(R.id.listen_mode_activity_start_rl)
    RelativeLayout mButtonLayout;

    @Bind(R.id.listen_mode_activity_start_btn)
    ImageButton mStartButton;

    @Bind(R.id.listen_mode_activity_admob_rl)
    RelativeLayout mADMOB;

    /**
     * Set on the background thread by loadSong and read in onPostExecute, where null means the
     * load failed.
     */
    private Song mSong;
    /**
     * Filled from the intent extras; a missing key leaves the field's default value (null, 0.0 or
     * 0).
     */
    private String filePath;
    private double difficulty;
    private int trackId;

    /**
     * Kept so onPause can cancel a load that is still running.
     */
    AsyncTask mLoadingATask;

    @Inject
    Dialog dialog;

    @Inject
    Context ctx;

    @OnClick(R.id.listen_mode_activity_start_btn)
    public void onStartButtonClick(){
        mButtonLayout.setVisibility(View.GONE);
        mKeysDispenser.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_mode);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readBundle();

        // Injection happens before the listeners are registered, so ctx is already set when
        // onKeyboardCreated, which uses it, can be reached.
        initializeInjections();

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setListenKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mKeyboard != null)
            mKeyboard.clearInstrument();

        // onPause is also called directly from onSongFinished and onBackPressed, and then again by
        // the system; setting the dispenser to null stops it from being stopped twice.
        if (mKeysDispenser != null){
            mKeysDispenser.stop();
            mKeysDispenser = null;
        }

        // cancel(true) interrupts the background thread and makes the task run onCancelled instead
        // of onPostExecute.
        if (mLoadingATask != null) {
            mLoadingATask.cancel(true);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("song_file_name"))
                filePath = bundle.getString("song_file_name");

            if (bundle.containsKey("song_difficulty"))
                difficulty = bundle.getDouble("song_difficulty");

            if (bundle.containsKey("song_melody"))
                trackId = bundle.getInt("song_melody");
        }
    }

    private void initializeInjections() {
        component = DaggerListenModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();

        component.inject(this);
    }

    @Override
    public void onKeyboardCreated() {
        // Global.IS_LOADING is set in onPreExecute and cleared only in the successful branch of
        // onPostExecute.
        mLoadingATask = (new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                Global.IS_LOADING = true;
                mStartButton.setVisibility(View.GONE);
                // A new dialog built from ctx replaces the injected one in the dialog field;
                // setCancelable(false) stops back from closing it during the load.
                dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setCancelable(false);
                dialog.getWindow().setContentView(R.layout.dialog_loading);
                dialog.show();

                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a background thread. The keyboard's instrument is created and started
                // here, not on the UI thread. A song that cannot be loaded leaves mSong null.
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

                // A song that could not be loaded closes the screen. Skips UI updates if the
                // activity began finishing during the load, for example after onPause.
                if (mSong == null) {
                    dialog.dismiss();
                    finish();
                } else if (!isFinishing()) {
                    setKeyboardRange();
                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);
                    // invalidate redraws the keyboard after setKeyboardRange has changed its
                    // position and key count.
                    mKeyboard.invalidate();

                    // The start button appears only once the dispenser holds all the song data.
                    mStartButton.setVisibility(View.VISIBLE);
                    dialog.dismiss();

                    Global.IS_LOADING = false;
                }
            }

            /** The load runs on after onPause cleared the instrument, so its own is released here. */
            @Override
            protected void onCancelled() {
                mKeyboard.clearInstrument();
                dialog.dismiss();
            }
        }).execute();
    }


    @Override
    public void onKeyPressed(int position, int type) {
    }

    @Override
    public void onKeyUnpressed(int position, int type) {
    }

    @Override
    public void onSquaresPrepared() {
        // If the activity is already finishing, onPause has set mKeysDispenser to null, so nothing
        // is started.
        if (!isFinishing()){
            mStartButton.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);
            mKeysDispenser.start();
        }
    }

    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        // The dispenser reports key positions as playback reaches them; the keyboard marks each
        // one here and unmarks it in onKeyTimeToBeUnpressed.
        mKeyboard.addKeyToBePressed(keyPos);
    }

    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }

    @Override
    public void onCheckCorrectness() {

    }

    @Override
    public void onSongFinished(double correctness) {
        // The song's end closes the screen the same way a pause does. Any exception from calling
        // onPause directly is printed and ignored, so the zero-animation transition below still
        // runs.
        try{
            onPause();
        }catch (Exception e){
            e.printStackTrace();
        }

        overridePendingTransition(0, 0);
    }

    private void loadSong() {
        // If SongLoader returns null, the next line throws, and doInBackground catches it; mSong
        // stays null and onPostExecute finishes the screen.
        mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);

        mKeyboard.setInstrument(new MidiInstrument(
                ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, this)));

        mKeyboard.startInstrument();
    }

    private void setKeyboardRange() {
        // result[0] is the keyboard's position and result[1] its key count, and the dispenser
        // takes them in the opposite order. For example, with {12, 24} the keyboard moves to 12
        // with 24 keys, and the dispenser gets (24, 12).
        int[] result = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, this);

        mKeyboard.changePosition(result[0]);
        mKeyboard.changeKeysCount(result[1]);

        mKeysDispenser.setKeysCountAndPosition(result[1], result[0]);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Back closes the screen through onPause and finish,
        // and does nothing while Global.BACK_BUTTON_BLOCKED is set.
        if (!Global.BACK_BUTTON_BLOCKED){
            onPause();
            overridePendingTransition(0, 0);
        }
    }
}
