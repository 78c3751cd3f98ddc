/*
 * Connects ListenModeActivity's view fields to the views found in the given source, and wires the
 * start button's click to the activity. bind looks up each id with findRequiredView, casts the
 * view to the field's type and stores it. unbind clears the same five fields, so the two methods
 * must change together when a view is added or removed.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class ListenModeActivity$$ViewBinder<T extends com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode.ListenModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = finder.castView(view, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = finder.castView(view, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    // The description names both the field and the click method, so an error about this id
    // mentions both uses of the view.
    view = finder.findRequiredView(source, R.id.listen_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = finder.castView(view, R.id.listen_mode_activity_start_btn, "field 'mStartButton'");
    // The listener drops the View argument and only forwards the click, because onStartButtonClick
    // takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onStartButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
