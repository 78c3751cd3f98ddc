/*
 * Wires the delete-song dialog's layout to its fragment: bind looks up four views by id, stores
 * them in the fragment's fields, and routes taps on the two image buttons to onNoClick and
 * onYesClick, while unbind clears those fields again. bind runs from ButterKnife.bind in
 * onCreateView and unbind from ButterKnife.unbind in onDestroyView, so the fields hold views only
 * between those two calls.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class DeleteSongDialogFragment$$ViewBinder<T extends DeleteSongDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, and the quoted
        // text names the field in that error message.
        view = finder.findRequiredView(source, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
        target.mQuestionTV = finder.castView(view, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
        view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
        target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
        view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "field 'noBtn' and method 'onNoClick'");
        target.noBtn = finder.castView(view, R.id.buy_dialog_no_btn, "field 'noBtn'");
        // The debouncing listener drops a second click that arrives before the main thread runs
        // its re-enable step, so a quick double tap normally reaches onNoClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "field 'yesBtn' and method 'onYesClick'");
        target.yesBtn = finder.castView(view, R.id.buy_dialog_yes_btn, "field 'yesBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onYesClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mQuestionTV = null;
        target.mPriceTV = null;
        target.noBtn = null;
        target.yesBtn = null;
    }
}
