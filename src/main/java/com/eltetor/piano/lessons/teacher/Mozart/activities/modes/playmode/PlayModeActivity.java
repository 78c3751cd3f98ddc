package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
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
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.DaggerPlayModeActivityComponent;
import com.eltetor.piano.lessons.teacher.Mozart.dagger.di.activities.PlayModeActivityComponent;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;
import com.eltetor.piano.lessons.teacher.Mozart.instruments.midi.MidiInstrument;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.Keyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.PlayModeKeyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.keysdispenser.KeysDispenser;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import com.eltetor.piano.lessons.teacher.Mozart.preferences.Cash;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.Song;
import com.eltetor.piano.lessons.teacher.Mozart.utils.songloader.SongLoader;

import java.math.BigDecimal;

import javax.inject.Inject;

/**
 * Play mode screen. The song loads in the background once the keyboard exists, and KeysDispenser
 * drives which keys must be pressed. When the song finishes, cash is added and PlayCompletedDialog
 * is shown.
 */
public class PlayModeActivity extends AppCompatActivity
		implements Keyboard.KeyboardListener, PlayModeKeyboard.PlayKeyboardListener,
		KeysDispenser.KeysDispenserListener, PlayCompletedDialog.Listener {
	/** Information about song for song loader */
	private String filePath;
	/**
	 * Defaults to 1.0 when the intent has extras but no difficulty.
	 */
	private double difficulty;
	private int trackId;

	/** Playing song */
	private Song mSong;

	/** View for keyboard, which contains instrument */
	@Bind(R.id.play_mode_activity_keyboard)
	PlayModeKeyboard mKeyboard;

	/** View for KeysDispenser which dispends white spaces */
	@Bind(R.id.play_mode_activity_keys_dispenser)
	KeysDispenser mKeysDispenser;

	/** Layout with start button */
	@Bind(R.id.play_mode_activity_start_rl)
	RelativeLayout mButtonLayout;

	/** Start game button */
	@Bind(R.id.play_mode_activity_start_btn)
	ImageButton mStartButton;

	/** AdMob ad banner */
	@Bind(R.id.play_mode_activity_admob_rl)
	RelativeLayout mADMOB;

	@Inject
	Context ctx;
	@Inject
	FragmentManager mFragmentManager;

	/** Progress dialog for showing music is loading */
	@Inject
	Dialog progressDialog;

	/** AsyncTask responsible for loading Song */
	AsyncTask mLoadingATask;

	/**
	 * Keeps a repeated onSongFinished from stacking a second completion dialog. It is reset on
	 * restart.
	 */
	private boolean dialogCreated = false;

	/**
	 * Created on the main thread, so runnables posted from the loading thread run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	PlayModeActivityComponent component;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_mode);
		ButterKnife.bind(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		readBundle();
		// Injection happens before listeners are set, because onKeyboardCreated starts loading,
		// which uses the injected progressDialog and ctx.
		initializeInjections();
		//Set listeners for keyboards
		mKeyboard.setKeyboardListener(this);
		mKeyboard.setPlayKeyboardListener(this);
		mKeysDispenser.setKeysDispenserListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdMobLoader.getInstance().loadAdBanner(mADMOB);
	}

	/**
	 * ON PAUSED
	 * Clear midi synth instrument, stop dispensing keys, cancel loading and finish
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mKeyboard != null) {
			mKeyboard.clearInstrument();
		}
		if (mKeysDispenser != null) {
			mKeysDispenser.stop();
		}
		if (mLoadingATask != null) {
			mLoadingATask.cancel(true);
		}
		// Any pause, including going to the background, ends the activity, so a play is never
		// resumed.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initializeInjections() {
		component = DaggerPlayModeActivityComponent.builder().pianoModule(new PianoModule(this)).build();
		component.inject(this);
	}

	private void readBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("song_file_name")) {
				filePath = bundle.getString("song_file_name");
			}
			if (bundle.containsKey("song_difficulty")) {
				difficulty = bundle.getDouble("song_difficulty");
			} else {
				difficulty = 1.0;
			}
			if (bundle.containsKey("song_melody")) {
				trackId = bundle.getInt("song_melody");
			}
		}
	}

	@Override
	public void onKeyboardCreated() {
		loadSong();
	}

	@Override
	public void onKeyPressed(int pointer, int key) {
	}

	@Override
	public void onKeyUnpressed(int pointer, int key) {
	}

	@Override
	public void onSquaresPrepared() {
		mStartButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onKeyTimeToBePressed(int keyPos) {
		mKeyboard.addKeyToBePressed(keyPos);
	}

	@Override
	public void onKeyTimeToBeUnpressed(int keyPos) {
		mKeyboard.removeKeyToBePressed(keyPos);
	}

	@Override
	public void onCheckCorrectness() {
		mKeysDispenser.updateCorrectness(mKeyboard.isCorrect());
	}

	@Override
	public void onSongFinished(double correctness) {
		if (mKeyboard != null) {
			mKeyboard.stopInstrument();
		}

		// Truncated toward zero in decimal, so that 0.57 pays 57 and not 56. For example, if
		// CASH_FOR_PERFECT_PLAY were 100, a correctness of 0.876 would pay 87. Cash is credited
		// before the dialog check, so it is added on every call.
		int addToCash = BigDecimal.valueOf(correctness).multiply(BigDecimal.valueOf(Global.CASH_FOR_PERFECT_PLAY)).intValue();
		Cash.getInstance(ctx).addCash(addToCash);

		if (!dialogCreated) {
			PlayCompletedDialog.newInstance(correctness, addToCash).show(getSupportFragmentManager(),
					Global.PLAY_COMPLETED_TAG);
			dialogCreated = true;
		}
	}

	@Override
	public void onPlayRestartAfterFinished() {
		// Restart reuses the already loaded mSong and only resets the dispenser. The start button
		// stays hidden until onSquaresPrepared shows it.
		dialogCreated = false;
		if (mKeyboard != null) {
			mKeyboard.startInstrument();
		}
		mFragmentManager.popBackStack();
		mButtonLayout.setVisibility(View.VISIBLE);
		mStartButton.setVisibility(View.GONE);
		mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
		mKeysDispenser.setDifficulty(difficulty);
		mKeysDispenser.setNotes(mSong.notes);
	}

	@Override
	public void onFinishAfterFinished() {
		finish();
		// Zero resources turn off the exit animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * Load song with current path
	 */
	private void loadSong() {
		mLoadingATask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				mStartButton.setVisibility(View.GONE);
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					loadSongAndInstrument();
					// Dialogs must be touched on the UI thread, so the dismiss is posted through
					// the main-thread Handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// A song that could not be loaded closes the screen. View setup is skipped when
				// the activity is already finishing, for example after onPause has called finish().
				if (mSong == null) {
					progressDialog.dismiss();
					finish();
				} else if (!isFinishing()) {
					mKeyboard.invalidate();
					setKeyboardRange();
					mKeysDispenser.setDifficulty(difficulty);
					mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
					mKeysDispenser.setNotes(mSong.notes);
					mKeysDispenser.setBackgroundMusic(mSong.background);
					progressDialog.dismiss();
					mStartButton.setVisibility(View.VISIBLE);
				}
			}

			/** The load runs on after onPause cleared the instrument, so its own is released here. */
			@Override
			protected void onCancelled() {
				mKeyboard.clearInstrument();
			}
		}.execute();
	}

	/**
	 * Load song and create instrument
	 */
	private void loadSongAndInstrument() {
		// Runs on the background thread. The instrument's note range comes from the song's lowest
		// and highest notes.
		mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);
		mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes,
				this)));
		mKeyboard.startInstrument();
	}

	/**
	 * Calculate keys position and count for mKeyboard
	 */
	private void setKeyboardRange() {
		// The array holds [position, count]. The dispenser takes the two values in the opposite
		// order.
		int[] positionAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, this);
		mKeyboard.changePosition(positionAndCount[0]);
		mKeyboard.changeKeysCount(positionAndCount[1]);
		mKeysDispenser.setKeysCountAndPosition(positionAndCount[1], positionAndCount[0]);
	}

	/**
	 * START GAME BUTTON - start dispensing keys on (@link mKeysDispenser)
	 */
	@OnClick(R.id.play_mode_activity_start_btn)
	public void onStartButtonClick() {
		mButtonLayout.setVisibility(View.GONE);
		mKeysDispenser.start();
	}

	/**
	 * ON BACK BUTTON PRESSED
	 * Pause the activity, which finishes it
	 */
	@Override
	public void onBackPressed() {
		// Back does nothing while BACK_BUTTON_BLOCKED is set. Otherwise it calls onPause directly,
		// which finishes the activity.
		if (!Global.BACK_BUTTON_BLOCKED) {
			try {
				onPause();
			} catch (Exception e) {
				e.printStackTrace();
			}
			overridePendingTransition(0, 0);
		}
	}
}
