/*
 * Shows that a lesson is finished, with an info line ending in a cash icon and two buttons. The
 * buttons either restart the lesson or go to play mode, and both call the hosting activity through
 * Listener. onAttach requires the host to implement Listener. The dialog also forwards its back
 * press to the activity, so the activity's back handling applies while the dialog is open.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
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

import java.util.Locale;

public class LessonCompletedDialog extends DialogFragment {

    @Bind(R.id.completed_dialog_info_tv)  TextView mInfo;
    @Bind(R.id.completed_dialog_back_btn) Button   backBtn;
    @Bind(R.id.completed_dialog_ok_btn)   Button   okBtn;

    private Listener callback;
    private Context  ctx;

    public static LessonCompletedDialog newInstance() {
        LessonCompletedDialog dialog = new LessonCompletedDialog();
        // STYLE_NO_FRAME with theme 0 keeps the default theme for that style.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }

    /**
     * Dismisses itself before the host reloads the lesson. The play mode button does not dismiss,
     * since the host then finishes.
     */
    @OnClick(R.id.completed_dialog_back_btn) public void onRestartLessonButtonClick() {
        dismiss();
        callback.onLessonRestartAfterFinished();
    }

    @OnClick(R.id.completed_dialog_ok_btn) public void onPlayModeButtonClick() {callback.onPlayModeAfterFinished();}

    public interface Listener {
        void onLessonRestartAfterFinished();
        void onPlayModeAfterFinished();
    }

    @Override public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            // A host that does not implement Listener fails at attach, with the host's description
            // followed by Global.NO_LISTENER.
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @NonNull
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            // Sends back presses to the activity instead of just closing the dialog, so the
            // activity's block flag and cleanup decide what happens.
            @Override public void onBackPressed() {
                    getActivity().onBackPressed();
            }
        };
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because fillTV, called from onCreateView, uses it and onCreate always runs
        // first.
        ctx = getActivity();
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);

        ButterKnife.bind(this, v);

        // The title must be removed before the dialog's content is set, and DialogFragment sets
        // the content after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        fillTV();

        // Polish locales swap in localized button images; the others keep the layout's
        // backgrounds.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            backBtn.setBackgroundResource(R.drawable.dialog_again_selector_pl);
            okBtn.setBackgroundResource(R.drawable.menu_play_selector_pl);
        }

        return v;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views when the fragment's view is destroyed.
        ButterKnife.unbind(this);
    }

    private void fillTV() {
        // The icon is scaled to a square one text line high.
        Drawable cash = ctx.getResources().getDrawable(R.drawable.cash_note);
        cash.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(ctx.getString(R.string.lesson_mode_info));
        // Two spaces are appended and the image span covers only the first of them. With info text
        // of 20 characters the length becomes 22 and the span is [20, 21), so the icon replaces
        // character 20 and a space follows it.
        textBuilder.append("  ");
        textBuilder.setSpan(new ImageSpan(cash, DynamicDrawableSpan.ALIGN_BASELINE), textBuilder.length() - 2, textBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(textBuilder);
    }
}
