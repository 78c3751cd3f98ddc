/*
 * A frameless dialog shown when a song in play mode ends, telling the player their correctness and
 * the cash they earned. newInstance stores the two numbers as arguments; onCreateView binds the
 * views, turns the arguments into display strings and builds the info line with a cash-note icon.
 * The two buttons report back to the hosting activity through Listener, which onAttach requires
 * the host to implement.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.globals.Global;

import java.math.BigDecimal;
import java.util.Locale;

public class PlayCompletedDialog extends DialogFragment {
	/**
	 * Implemented by the hosting activity; the restart method restarts play and the finish method
	 * closes the play screen.
	 */
	public interface Listener {
		public void onPlayRestartAfterFinished();
		public void onFinishAfterFinished();
	}

	/**
	 * Set in onAttach to the host context itself, so the host must implement Listener or attaching
	 * fails.
	 */
	private Listener callback;
	private Context ctx;
	/**
	 * Display strings filled by readArguments and appended by fillTV.
	 */
	String cash;
	String correctness;

	@Bind(R.id.completed_dialog_info_tv)
	TextView mInfo;
	@Bind(R.id.completed_dialog_back_btn)
	Button restartButton;
	@Bind(R.id.completed_dialog_ok_btn)
	Button doneButton;

	/**
	 * The dialog is dismissed first, and the host then resets keys and pops the back stack for a
	 * new play.
	 */
	@OnClick(R.id.completed_dialog_back_btn)
	public void onRestartButtonClick() {
		dismiss();
		callback.onPlayRestartAfterFinished();
	}

	/**
	 * Does not dismiss; the host's finish closes the activity and the dialog with it.
	 */
	@OnClick(R.id.completed_dialog_ok_btn)
	public void onDoneButtonClick() {
		callback.onFinishAfterFinished();
	}

	/**
	 * The argument keys here must match the ones readArguments checks, or the text gets no values.
	 */
	public static PlayCompletedDialog newInstance(double correctness, int cash) {
		PlayCompletedDialog f = new PlayCompletedDialog();
		f.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		Bundle bundle = new Bundle();
		bundle.putDouble("correctness", correctness);
		bundle.putInt("cash_for_play", cash);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);

		try {
			callback = (Listener) ctx;
		} catch (ClassCastException e) {
			throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ctx = getActivity();
	}

	/**
	 * Back is forwarded to the activity, so it behaves as on the play screen rather than only
	 * closing the dialog.
	 */
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				PlayCompletedDialog.this.getActivity().onBackPressed();
			}
		};
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binding comes before readArguments and fillTV because fillTV reads mInfo; the title
		// feature is requested here, before the dialog's window gets its content.
		View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
		ButterKnife.bind(this, view);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		readArguments();
		// A Polish locale gets its own restart drawable; others keep the layout's default.
		if(Locale.getDefault().getLanguage().equals("pl")) {
			restartButton.setBackgroundResource(R.drawable.dialog_again_selector_pl);
		}
		doneButton.setBackgroundResource(R.drawable.dialog_ok_selector);
		fillTV();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	private void readArguments() {
		// Expects arguments set by newInstance; a dialog created without them has none to read
		// here.
		Bundle arguments = getArguments();
		if (arguments.containsKey("correctness")) {
			// Scaled to percent in decimal and truncated, not rounded. For example, 0.876 becomes
			// 87.6, then "87%", and 0.57 becomes "57%".
			correctness = BigDecimal.valueOf(arguments.getDouble("correctness")).movePointRight(2).intValue() + "%";
		}
		if (arguments.containsKey("cash_for_play")) {
			// For example, 87 becomes "87".
			cash = arguments.getInt("cash_for_play") + "";
		}
	}

	/**
	 * Builds "info1 87% info2 87" plus two spaces, then covers the first of those two spaces with
	 * the cash-note image. The drawable is a square one text line high, so it sits in line with
	 * the text on its baseline.
	 */
	private void fillTV() {
		Drawable cashNote = ctx.getResources().getDrawable(R.drawable.cash_note);
		cashNote.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
		SpannableStringBuilder infoSpan = new SpannableStringBuilder();
		infoSpan.append(ctx.getString(R.string.play_mode_info1));
		infoSpan.append(" ");
		infoSpan.append(correctness);
		infoSpan.append(" ");
		infoSpan.append(ctx.getString(R.string.play_mode_info2));
		infoSpan.append(" ");
		infoSpan.append(cash);
		infoSpan.append("  ");
		infoSpan.setSpan(new ImageSpan(cashNote, ImageSpan.ALIGN_BASELINE), infoSpan.length()-2, infoSpan.length()-1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mInfo.setText(infoSpan);
	}
}
