/*
 * Connects the difficulty dialog's four image buttons to their fragment: bind finds each button by
 * id, stores it in the matching field, and sends its taps through a debouncing listener to one of
 * four click methods, while unbind nulls the fields. ButterKnife.bind in onCreateView calls bind
 * and ButterKnife.unbind in onDestroyView calls unbind.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class PickDifficultyDialogFragment$$ViewBinder<T extends PickDifficultyDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking one of these ids makes bind throw rather
        // than leave a field null.
        view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_very_easy_btn, "field 'veryEasyBtn' and method 'onVeryLowClick'");
        target.veryEasyBtn = finder.castView(view, R.id.pick_difficulty_dialog_very_easy_btn, "field 'veryEasyBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onVeryLowClick();
            }
        });
        // Field and handler names differ: easyBtn calls onLowClick, and further down proBtn calls
        // onHighClick, matching the @OnClick ids on the fragment.
        view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_easy_btn, "field 'easyBtn' and method 'onLowClick'");
        target.easyBtn = finder.castView(view, R.id.pick_difficulty_dialog_easy_btn, "field 'easyBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onLowClick();
            }
        });
        view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_normal_btn, "field 'normalBtn' and method 'onNormalClick'");
        target.normalBtn = finder.castView(view, R.id.pick_difficulty_dialog_normal_btn, "field 'normalBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNormalClick();
            }
        });
        view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_pro_btn, "field 'proBtn' and method 'onHighClick'");
        target.proBtn = finder.castView(view, R.id.pick_difficulty_dialog_pro_btn, "field 'proBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onHighClick();
            }
        });
    }

    /**
     * Nulling the fields after the view is destroyed keeps the fragment from holding the old
     * buttons.
     */
    @Override public void unbind(T target) {
        target.veryEasyBtn = null;
        target.easyBtn = null;
        target.normalBtn = null;
        target.proBtn = null;
    }
}
