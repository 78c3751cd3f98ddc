/*
 * Connects the close-tutorial dialog's layout to its question text, yes and no buttons and
 * checkbox. bind looks up each required view by id in source, casts it and stores it on target. It
 * also wires the two buttons through debouncing listeners to onYes and onNo. unbind clears all
 * four fields. The checkbox gets no handler, since its state is read only when yes is tapped.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class CloseTutorialDialogFragment$$ViewBinder<T extends CloseTutorialDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_question_tv, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.close_tutorial_dialog_question_tv, "field 'questionTv'");
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_yes_btn, "field 'yesBtn' and method 'onYes'");
    target.yesBtn = finder.castView(view, R.id.close_tutorial_dialog_yes_btn, "field 'yesBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onYes();
      }
    });
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_no_btn, "field 'noBtn' and method 'onNo'");
    target.noBtn = finder.castView(view, R.id.close_tutorial_dialog_no_btn, "field 'noBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onNo();
      }
    });
    // The checkbox is bound last, yet bind finishes before any tap can be handled, so onYes finds
    // it set.
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.close_tutorial_dialog_checkbox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.questionTv = null;
    target.yesBtn = null;
    target.noBtn = null;
    target.checkBox = null;
  }
}
