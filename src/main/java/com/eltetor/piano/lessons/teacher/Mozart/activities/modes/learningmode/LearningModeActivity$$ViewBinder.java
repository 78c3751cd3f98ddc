/*
 * Binds the learning mode layout's ad container, keyboard and start/refresh button into the
 * activity's fields by resource id. findRequiredView throws when a view is absent from the layout.
 * The button's click is routed through a debouncing listener to onStartRefreshBtnClick. unbind
 * nulls the same three fields.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class LearningModeActivity$$ViewBinder<T extends LearningModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.learning_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.learning_mode_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    // The description string names both the field and the click method, so a missing view reports
    // which binding failed.
    view = finder.findRequiredView(source, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn' and method 'onStartRefreshBtnClick'");
    target.startRefreshBtn = finder.castView(view, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // cannot start learning twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStartRefreshBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.startRefreshBtn = null;
  }
}
