/*
 * Binds the play screen's ad banner layout, keyboard, key dispenser, start-button layout and start
 * button from its content view into PlayModeActivity's fields, using ButterKnife. The start
 * button's taps are routed to onStartButtonClick. The activity calls bind in onCreate right after
 * setting its content view, before it sets the keyboard and dispenser listeners, since those calls
 * use the bound fields. unbind clears all five references again.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.playmode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.PlayModeKeyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.keysdispenser.KeysDispenser;

public class PlayModeActivity$$ViewBinder<T extends PlayModeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails when the id is absent from the layout, and each cast fails
        // when the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.play_mode_activity_admob_rl, "field 'mADMOB'");
        target.mADMOB = finder.<RelativeLayout>castView(view, R.id.play_mode_activity_admob_rl, "field 'mADMOB'");
        view = finder.findRequiredView(source, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
        target.mKeyboard = finder.<PlayModeKeyboard>castView(view, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
        view = finder.findRequiredView(source, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
        target.mKeysDispenser = finder.<KeysDispenser>castView(view, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
        view = finder.findRequiredView(source, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
        target.mButtonLayout = finder.<RelativeLayout>castView(view, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
        // The single lookup both fills mStartButton and receives the debounced click listener.
        view = finder.findRequiredView(source, R.id.play_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
        target.mStartButton = finder.<ImageButton>castView(view, R.id.play_mode_activity_start_btn, "field 'mStartButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onStartButtonClick();
            }
        });
    }

    /**
     * Drops every bound view reference so the activity does not keep a view hierarchy it no longer
     * shows.
     */
    @Override public void unbind(T target) {
        target.mADMOB = null;
        target.mKeyboard = null;
        target.mKeysDispenser = null;
        target.mButtonLayout = null;
        target.mStartButton = null;
    }
}
