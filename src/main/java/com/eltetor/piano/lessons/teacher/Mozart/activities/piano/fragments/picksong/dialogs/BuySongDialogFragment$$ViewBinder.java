/*
 * Connects the buy-song dialog's layout to its fields and click handlers. bind looks up each
 * required view by id in source, casts it to the field's type and stores it on target. The yes and
 * no buttons also get listeners that forward taps to onYesClick and onNoClick. unbind clears the
 * same four fields so the dialog stops holding its views. bind has to run on an inflated layout
 * before the dialog reads any of these fields.
 */
package com.eltetor.piano.lessons.teacher.Mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;

public class BuySongDialogFragment$$ViewBinder<T extends BuySongDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_question_tv, "field 'mQuestionTv'");
    target.mQuestionTv = finder.castView(view, R.id.buy_dialog_question_tv, "field 'mQuestionTv'");
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "field 'yesBtn' and method 'onYesClick'");
    target.yesBtn = finder.castView(view, R.id.buy_dialog_yes_btn, "field 'yesBtn'");
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled, so a quick double tap does not call onYesClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "field 'noBtn' and method 'onNoClick'");
    target.noBtn = finder.castView(view, R.id.buy_dialog_no_btn, "field 'noBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onNoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPriceTV = null;
    target.mQuestionTv = null;
    target.yesBtn = null;
    target.noBtn = null;
  }
}
