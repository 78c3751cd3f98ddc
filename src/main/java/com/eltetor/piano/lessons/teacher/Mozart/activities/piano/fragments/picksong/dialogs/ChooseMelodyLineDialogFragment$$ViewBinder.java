/*
 * Connects the melody-line dialog's layout to its track list, info text and done button. bind
 * looks up each required view by id in source, casts it to the field's type and stores it on
 * target. Taps on the done button go through a debouncing listener to doneButton. unbind clears
 * the three fields.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class ChooseMelodyLineDialogFragment$$ViewBinder<T extends ChooseMelodyLineDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    target.mRV = finder.castView(view, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_info_tv, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.edit_background_music_dialog_info_tv, "field 'questionTv'");
    // The description names both the field and its handler for the error thrown when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_done_btn, "field 'doneBtn' and method 'doneButton'");
    target.doneBtn = finder.castView(view, R.id.edit_background_music_dialog_done_btn, "field 'doneBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.doneButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRV = null;
    target.questionTv = null;
    target.doneBtn = null;
  }
}
