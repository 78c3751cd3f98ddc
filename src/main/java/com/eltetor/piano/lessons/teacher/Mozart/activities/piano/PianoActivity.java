/*
 * Hosts the free-play keyboard and wires its buttons. The three song-mode buttons and the
 * instrument and background buttons swap a list fragment in over the keyboard, the record button
 * toggles the Recorder, and the seek bar drives the music stream volume. Key presses from the
 * keyboard are turned into MIDI note numbers for the Recorder. The activity owns the keyboard
 * instrument and the background MediaPlayer: onResume builds the instrument from Session, onPause
 * frees both, and the list fragments call back into setInstrument, playBackgroundMusic and
 * setActiveDialog. Dependencies are injected in onCreate before any view uses them.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.GameMode;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.PickSongFragment;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs.CloseTutorialDialogFragment;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.DaggerPianoActivityComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.PianoActivityModule;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiNotes;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.Keyboard;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Session;
import com.eltetor.piano.lessons.teacher.Mozart.recording.Recorder;
import com.eltetor.piano.lessons.teacher.Mozart.utils.notification.NotifyService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * Main screen: a keyboard for free play, the menu opening the song list (one button per game
 * mode), the instrument and background music lists, recording and volume. It sets the daily
 * reminder, runs the tutorial on the first start and hosts the song list's dialogs, one at a time.
 */
public class PianoActivity extends AppCompatActivity
        implements Keyboard.KeyboardListener, CloseTutorialDialogFragment.TutorialListener {

    /** The free-play instrument covers the whole keyboard, A0 to C8. */
    private static final int[] NOTES_MIN_AND_MAX = new int[]{MidiNotes.LOWEST_NOTE, 108};
    private static final String TUTORIAL_DIALOG_TAG = "close_tutorial_dialog";
    /** The hints shown one after another by the tutorial. */
    private static final int[] TUTORIAL_STEPS = new int[]{R.string.tutorial_keyboard,
            R.string.tutorial_songs, R.string.tutorial_instrument, R.string.tutorial_background,
            R.string.tutorial_record, R.string.tutorial_volume};

    @Inject
    Context ctx;
    @Inject
    Session session;
    @Inject
    FragmentManager mFragmentManager;
    @Inject
    Recorder recorder;
    @Inject
    AudioManager audioManager;
    /** Date in the recording names. */
    @Inject
    SimpleDateFormat dateFormat;
    /** Time of the daily reminder. */
    @Inject
    Calendar notificationTime;

    Keyboard mKeyboard;
    TextView mRecordButton;
    SeekBar mVolumeBar;
    View mTutorialLayout;
    TextView mTutorialTv;

    /** The dialog on show, replaced when another one comes up. */
    private DialogFragment activeDialog;
    /**
     * Index into TUTORIAL_STEPS of the hint on show, from 0 up to its last index; onTutorialAgain
     * resets it.
     */
    private int tutorialStep;

    /** Plays the background picked in PickBackgroundMusicFragment; null when none plays. */
    MediaPlayer backgroundPlayer;
    /**
     * Path of the song whose background plays; set and cleared together with backgroundPlayer, so
     * a non-null value means a player is running.
     */
    private String backgroundSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano);
        // Hardware volume keys then adjust the music stream, the same stream the seek bar
        // controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Injection must run before the views are set up, because the seek bar reads audioManager
        // and the tutorial check reads session further down.
        DaggerPianoActivityComponent.builder()
                .pianoActivityModule(new PianoActivityModule(this))
                .build()
                .inject(this);

        mKeyboard = (Keyboard) findViewById(R.id.piano_activity_keyboard);
        mKeyboard.setKeyboardListener(this);

        View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick(v.getId());
            }
        };
        // All five menu buttons share one listener, which passes the view id on to onMenuClick.
        for (int id : new int[]{R.id.piano_activity_listen_btn, R.id.piano_activity_learn_btn,
                R.id.piano_activity_play_btn, R.id.piano_activity_instrument_btn,
                R.id.piano_activity_background_btn})
            findViewById(id).setOnClickListener(menuListener);

        mRecordButton = (TextView) findViewById(R.id.piano_activity_record_btn);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordClick();
            }
        });

        mVolumeBar = (SeekBar) findViewById(R.id.piano_activity_volume_sb);
        // The bar's range equals the stream's volume index range, so progress maps one to one onto
        // a volume index, e.g. progress 7 sets index 7.
        mVolumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags change the volume; the setProgress in onResume also
                // reaches this listener and must not write the volume back. Flag 0 asks for no
                // system volume panel.
                if (fromUser)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mTutorialLayout = findViewById(R.id.piano_activity_tutorial_rl);
        mTutorialTv = (TextView) findViewById(R.id.piano_activity_tutorial_tv);
        findViewById(R.id.piano_activity_tutorial_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTutorialStep();
            }
        });
        findViewById(R.id.piano_activity_tutorial_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseTutorialDialog(false);
            }
        });

        setReminder();

        // The tutorial shows on start only while Session keeps it on; onTutorialClose stores that
        // choice.
        if (session.isTutorialOn())
            onTutorialAgain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The volume may have changed with the hardware keys meanwhile.
        mVolumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Rebuilds the instrument that onPause cleared, using the program last stored in Session.
        setInstrument(session.getInstrument());
    }

    /**
     * The instrument is let go, and the background stopped, while another screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with setInstrument in onResume, so an instrument is held only while this screen is
        // in front.
        mKeyboard.clearInstrument();
        stopBackgroundMusic();
    }

    /** A menu button shows its list over the screen; back returns to the keyboard. */
    private void onMenuClick(int buttonId) {
        Fragment fragment;
        // Only the five ids registered in onCreate reach here, so default stands for the
        // background button.
        switch (buttonId) {
            case R.id.piano_activity_listen_btn:
                fragment = PickSongFragment.newInstance(GameMode.LISTEN);
                break;
            case R.id.piano_activity_learn_btn:
                fragment = PickSongFragment.newInstance(GameMode.LEARNING);
                break;
            case R.id.piano_activity_play_btn:
                fragment = PickSongFragment.newInstance(GameMode.PLAY);
                break;
            case R.id.piano_activity_instrument_btn:
                fragment = new PickInstrumentFragment();
                break;
            default:
                fragment = new PickBackgroundMusicFragment();
        }
        // replace swaps out any list already shown, and addToBackStack lets back pop the list to
        // show the keyboard again.
        mFragmentManager.beginTransaction()
                .replace(R.id.piano_activity_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Gives the keyboard a new instrument playing the General MIDI program.
     */
    public void setInstrument(int program) {
        // The old instrument is cleared first, because this runs from onResume and from
        // PickInstrumentFragment while one may already be set.
        mKeyboard.clearInstrument();
        mKeyboard.setInstrument(new MidiInstrument(ctx, program, NOTES_MIN_AND_MAX));
        mKeyboard.startInstrument();
    }

    /**
     * First click starts recording; the second saves it into the recordings, named after today's
     * date (numbered when that name is taken).
     */
    private void onRecordClick() {
        // When not recording, a click only starts recording and switches the label to stop.
        if (!recorder.isRecording()) {
            recorder.start();
            mRecordButton.setText(R.string.piano_activity_stop);
            return;
        }
        String date = dateFormat.format(new Date());
        String name = date;
        File directory = new File(getFilesDir(), Global.RECORD_FILE_DIRECTORY);
        // Tries the plain date first, then "date 2", "date 3" and so on, until no file with that
        // name and the notes extension is in the recordings directory; the first free name goes to
        // recorder.stop.
        for (int i = 2; new File(directory, name + Global.MIDI_NOTES_EXTENSION).exists(); i++)
            name = date + " " + i;
        recorder.stop(name);
        mRecordButton.setText(R.string.piano_activity_record);
    }

    /**
     * Starts NotifyService every day at the injected time; a time already past today starts
     * tomorrow.
     */
    private void setReminder() {
        // The date moves only when the time has passed; e.g. a reminder at 18:00 set at 20:00
        // first fires at 18:00 tomorrow, then every INTERVAL_DAY.
        if (notificationTime.getTimeInMillis() < System.currentTimeMillis())
            notificationTime.add(Calendar.DAY_OF_MONTH, 1);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every creation,
        // so the repeating alarm is replaced rather than stacked.
        PendingIntent pendingIntent = PendingIntent.getService(ctx, 0,
                new Intent(ctx, NotifyService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it sleeps.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notificationTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Plays the song's background MIDI file in a loop, in place of the one playing.
     */
    public void playBackgroundMusic(String song, File background) {
        // Stopping first keeps at most one background player at a time.
        stopBackgroundMusic();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(background.getPath());
            player.prepare();
        } catch (IOException e) {
            // On a failed load the player is released and nothing plays; the stop above already
            // cleared backgroundSong, so getBackgroundSong returns null.
            e.printStackTrace();
            player.release();
            return;
        }
        player.setLooping(true);
        player.start();
        // Player and song are stored only after start, so a non-null backgroundSong always matches
        // a running player.
        backgroundPlayer = player;
        backgroundSong = song;
    }

    /** Stops and frees the background player, if one plays. */
    public void stopBackgroundMusic() {
        if (backgroundPlayer != null) {
            backgroundPlayer.stop();
            backgroundPlayer.release();
            // Both fields are cleared together, keeping backgroundSong null whenever no player
            // exists.
            backgroundPlayer = null;
            backgroundSong = null;
        }
    }

    /** The path of the song whose background plays, or null. */
    public String getBackgroundSong() {
        return backgroundSong;
    }

    /**
     * Called by each dialog with itself when it shows and with null when it goes. A new dialog
     * dismisses the one on show; that dismiss calls back here with null first.
     */
    public void setActiveDialog(DialogFragment dialog) {
        // No dialog is dismissed for a null report, for the same dialog reporting itself again, or
        // when the one on record is no longer added to its fragment manager; in each case the new
        // value is simply stored.
        if (dialog != null && activeDialog != null && activeDialog != dialog && activeDialog.isAdded())
            activeDialog.dismiss();
        activeDialog = dialog;
    }

    private void nextTutorialStep() {
        // At the last hint, e.g. step 5 of the six, next opens the close dialog passing true for
        // changeText instead of advancing; the close button passes false.
        if (tutorialStep == TUTORIAL_STEPS.length - 1) {
            showCloseTutorialDialog(true);
        } else {
            tutorialStep++;
            mTutorialTv.setText(TUTORIAL_STEPS[tutorialStep]);
        }
    }

    private void showCloseTutorialDialog(boolean changeText) {
        CloseTutorialDialogFragment.newInstance(this, this, changeText)
                .show(mFragmentManager, TUTORIAL_DIALOG_TAG);
    }

    /**
     * Ends the tutorial; it shows again at the next start when onTutorial is true.
     */
    @Override
    public void onTutorialClose(boolean onTutorial) {
        // Session keeps the choice, so onCreate knows whether to start the tutorial again.
        session.setTutorialOn(onTutorial);
        mTutorialLayout.setVisibility(View.GONE);
    }

    /** Shows the tutorial from its first step. */
    @Override
    public void onTutorialAgain() {
        // Resets to the first hint so nextTutorialStep counts from 0 again.
        tutorialStep = 0;
        mTutorialTv.setText(TUTORIAL_STEPS[0]);
        mTutorialLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardCreated() {
    }

    @Override
    public void onKeyPressed(int pointer, int key) {
        // The keyboard reports keys by index from its lowest key, so adding MidiNotes.LOWEST_NOTE
        // gives the MIDI note number; key 0 becomes LOWEST_NOTE itself. The pointer is not used.
        recorder.noteOn(key + MidiNotes.LOWEST_NOTE);
    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {
        // Same offset as onKeyPressed, so the Recorder gets matching note-on and note-off numbers.
        recorder.noteOff(key + MidiNotes.LOWEST_NOTE);
    }
}
