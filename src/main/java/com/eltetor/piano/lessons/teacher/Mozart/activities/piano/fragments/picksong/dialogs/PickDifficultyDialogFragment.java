/*
 * Lets the user choose one of four difficulty levels and hands the chosen level to a listener as a
 * double. newInstance stores the listener and context; onCreateView binds the four buttons, drops
 * the title bar, registers the dialog with the PianoActivity host, and swaps in Polish button
 * images when the locale language is "pl". Each button handler calls onDifficultyPicked with its
 * fixed value and then dismisses, and the overridden dismiss clears the host's active dialog
 * first.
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
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.activities.piano.PianoActivity;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class PickDifficultyDialogFragment  extends DialogFragment {
    @Bind(R.id.pick_difficulty_dialog_easy_btn)
    ImageButton easyBtn;
    @Bind(R.id.pick_difficulty_dialog_very_easy_btn)
    ImageButton veryEasyBtn;
    @Bind(R.id.pick_difficulty_dialog_normal_btn)
    ImageButton normalBtn;
    @Bind(R.id.pick_difficulty_dialog_pro_btn)
    ImageButton proBtn;


    DifficultyListener callback;

    Context ctx;


    /**
     * Values passed run from 2.0 for very easy through 4/3 and 1.0 down to about 0.667 for pro, so
     * a harder choice gives a smaller number.
     */
    public interface DifficultyListener {
        void onDifficultyPicked(double diff);
    };

    @OnClick(R.id.pick_difficulty_dialog_very_easy_btn)
    public void onVeryLowClick(){
        callback.onDifficultyPicked(2.0);
        dismiss();
    }
    @OnClick(R.id.pick_difficulty_dialog_easy_btn)
    public void onLowClick(){
        // 4.0/3 is a double division giving about 1.3333333333333333; written as 4/3 it would be
        // integer division and give 1.
        callback.onDifficultyPicked(4.0/3);
        dismiss();
    }
    @OnClick(R.id.pick_difficulty_dialog_normal_btn)
    public void onNormalClick(){
        callback.onDifficultyPicked(1.0);
        dismiss();
    }

    @OnClick(R.id.pick_difficulty_dialog_pro_btn)
    public void onHighClick(){
        // 2/3 rounded up in its last digit, one step above 2.0/3.
        callback.onDifficultyPicked(0.6666666666666667);
        dismiss();
    }
    /**
     * Context and listener live only in fields set here, so the dialog must be created through
     * this method for the click handlers and Picasso calls to have them.
     */
    public static PickDifficultyDialogFragment newInstance(Context ctx, DifficultyListener callback) {
        PickDifficultyDialogFragment frag = new PickDifficultyDialogFragment();
        frag.ctx=ctx;
        frag.callback=callback;
        frag.setStyle(STYLE_NO_FRAME, 0);
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_pick_difficulty, container, false);
        ButterKnife.bind(this, view);
        // Requested before DialogFragment attaches the returned view as the window content, which
        // is when a window feature request still takes effect.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        ((PianoActivity)getActivity()).setActiveDialog(this);


        // For a Polish locale each button gets its localized selector, used also as placeholder so
        // it appears while Picasso loads.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.dialog_veryeasy_selector_pl ).placeholder(R.drawable.dialog_veryeasy_selector_pl ).into(veryEasyBtn);
            Picasso.with(ctx).load(R.drawable.dialog_easy_selector_pl ).placeholder(R.drawable.dialog_easy_selector_pl ).into(easyBtn);
            Picasso.with(ctx).load(R.drawable.dialog_normal_selector_pl).placeholder(R.drawable.dialog_normal_selector_pl).into(normalBtn);
            Picasso.with(ctx).load(R.drawable.dialog_hard_selector_pl).placeholder(R.drawable.dialog_hard_selector_pl).into(proBtn);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override public void onPause() {
        super.onPause();

        // Pausing the host closes the dialog and, through the dismiss override, also clears the
        // active dialog.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The active dialog is cleared before super.dismiss so the host no longer refers to this
     * dialog once it closes; getActivity must still return the PianoActivity at this point.
     */
    @Override
    public void dismiss(){
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }
}
