/*
 * Asks whether to leave the tutorial, in a frameless dialog that only its buttons or a pause can
 * close. newInstance stores the context and listener, disables cancelling and uses changeText to
 * choose between the default question and an end-of-tutorial variant with OK and again buttons.
 * Yes passes the listener the inverse of the checkbox. No asks the listener to repeat the
 * tutorial, but only in the variant. Each way out dismisses, which clears PianoActivity's active
 * dialog.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.eltetor.piano.lessons.teacher.Mozart.views.TitleTextView;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CloseTutorialDialogFragment extends DialogFragment {


    @Bind(R.id.close_tutorial_dialog_question_tv)
    TitleTextView questionTv;
    @Bind(R.id.close_tutorial_dialog_yes_btn)
    ImageButton yesBtn;
    @Bind(R.id.close_tutorial_dialog_no_btn)
    ImageButton noBtn;
    @Bind(R.id.close_tutorial_dialog_checkbox)
    CheckBox checkBox;

    Context ctx;
    TutorialListener callback;
    /**
     * Switches both the question text and the button images in onCreateView, and decides whether
     * onNo calls onTutorialAgain.
     */
    boolean changeText;


    public interface TutorialListener {
        public void onTutorialClose(boolean onTutorial);

        void onTutorialAgain();
    }

    @OnClick(R.id.close_tutorial_dialog_yes_btn)
    public void onYes() {
        // A ticked box sends false and an unticked one sends true.
        callback.onTutorialClose(!checkBox.isChecked());
        dismiss();
    }

    @OnClick(R.id.close_tutorial_dialog_no_btn)
    public void onNo() {
        if (changeText) {
            callback.onTutorialAgain();
        }
        dismiss();
    }

    public static CloseTutorialDialogFragment newInstance(Context ctx, TutorialListener listener, boolean changeText) {
        CloseTutorialDialogFragment fragment = new CloseTutorialDialogFragment();
        fragment.ctx = ctx;
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.callback = listener;
        // Together with setCanceledOnTouchOutside(false), this stops the back key and outside taps
        // from closing the dialog.
        fragment.setCancelable(false);
        fragment.changeText = changeText;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.dialog_fragment_close_tutorial, container, false);
        ButterKnife.bind(this, view);


        ((PianoActivity) getActivity()).setActiveDialog(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // Under a Polish locale the buttons get localised images, shown at once because the same
        // drawable is the placeholder.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso
                    .with(ctx)
                    .load(R.drawable.dialog_yes_selector_pl)
                    .placeholder(R.drawable.dialog_yes_selector_pl)
                    .into(yesBtn);
            Picasso
                    .with(ctx)
                    .load(R.drawable.dialog_no_selector_pl)
                    .placeholder(R.drawable.dialog_no_selector_pl)
                    .into(noBtn);
        }

        if (changeText) {
            questionTv.setText(ctx.getString(R.string.end_tutorial));
            // These set the button backgrounds, which are separate from the image Picasso loads
            // into the buttons above.
            yesBtn.setBackgroundResource(R.drawable.dialog_ok);
            if (Locale.getDefault().getLanguage().equals("pl")) {
                noBtn.setBackgroundResource(R.drawable.dialog_again_selector_pl);
            } else {
                noBtn.setBackgroundResource(R.drawable.dialog_again_selector);
            }
        }

        return view;

    }

    @Override
    public void dismiss() {
        ((PianoActivity) getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the dialog even though it cannot be cancelled.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }
}
