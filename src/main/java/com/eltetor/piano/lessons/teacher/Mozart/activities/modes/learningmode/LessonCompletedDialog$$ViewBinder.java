/*
 * Binds the completion dialog's info text and two buttons into the fragment's fields by resource
 * id. findRequiredView throws when a view is missing. The back button's clicks go to
 * onRestartLessonButtonClick and the ok button's to onPlayModeButtonClick, both through debouncing
 * listeners. unbind nulls the three fields.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.learningmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class LessonCompletedDialog$$ViewBinder<T extends LessonCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
    // The view id is a back button, but its click restarts the lesson.
    view = finder.findRequiredView(source, R.id.completed_dialog_back_btn, "field 'backBtn' and method 'onRestartLessonButtonClick'");
    target.backBtn = finder.castView(view, R.id.completed_dialog_back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRestartLessonButtonClick();
      }
    });
    // The ok button leads to play mode.
    view = finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "field 'okBtn' and method 'onPlayModeButtonClick'");
    target.okBtn = finder.castView(view, R.id.completed_dialog_ok_btn, "field 'okBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPlayModeButtonClick();
      }
    });
  }

  /**
   * Called on view teardown so the fragment does not keep views from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mInfo = null;
    target.backBtn = null;
    target.okBtn = null;
  }
}
