/*
 * Binds the error-report dialog's layout to its fragment: bind fills the question text and message
 * fields, routes the keyboard's editor action on the message field to onEnter, and routes taps on
 * the yes button to onYesClick; unbind nulls both fields.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class SendErrorDialogFragment$$ViewBinder<T extends SendErrorDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
        target.mQuestionTV = finder.castView(view, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
        // The editor action listener set on this view is not debounced and returns whatever
        // onEnter returns, so the fragment's sent flag is what stops repeat sends.
        view = finder.findRequiredView(source, R.id.error_dialog_message_et, "field 'messageEt' and method 'onEnter'");
        target.messageEt = finder.castView(view, R.id.error_dialog_message_et, "field 'messageEt'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEnter();
            }
        });
        // The yes button only gets a click listener; no field holds it, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.error_dialog_yes_btn, "method 'onYesClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onYesClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mQuestionTV = null;
        target.messageEt = null;
    }
}
