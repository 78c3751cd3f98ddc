/*
 * Binds the play-completed dialog's info text and its two buttons from an inflated view into the
 * dialog's fields, using ButterKnife, and routes taps on each button to the dialog's restart or
 * done handler. bind must run before the dialog reads those fields, and unbind releases them again
 * when its view is torn down.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class PlayCompletedDialog$$ViewBinder<T extends PlayCompletedDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
        target.mInfo = finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
        // One lookup serves both the restartButton field and its click listener, so the same view
        // object gets both.
        view = finder.findRequiredView(source, R.id.completed_dialog_back_btn, "field 'restartButton' and method 'onRestartButtonClick'");
        target.restartButton = finder.castView(view, R.id.completed_dialog_back_btn, "field 'restartButton'");
        // Repeat taps that arrive before the debouncing listener re-enables itself are dropped, so
        // the handler is not called twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onRestartButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "field 'doneButton' and method 'onDoneButtonClick'");
        target.doneButton = finder.castView(view, R.id.completed_dialog_ok_btn, "field 'doneButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onDoneButtonClick();
            }
        });
    }

    /**
     * Clears every bound view so the dialog keeps no reference to a destroyed view hierarchy.
     */
    @Override public void unbind(T target) {
        target.mInfo = null;
        target.restartButton = null;
        target.doneButton = null;
    }
}
