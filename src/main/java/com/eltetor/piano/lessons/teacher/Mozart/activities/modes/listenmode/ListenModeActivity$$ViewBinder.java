package com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eltetor.piano.lessons.teacher.Mozart.R;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.ListenModeKeyboard;
import com.eltetor.piano.lessons.teacher.Mozart.keyboard.keysdispenser.KeysDispenser;

/**
 * Binds each annotated field by id. findRequiredView fails when the view is absent from the
 * layout, and castView fails when the view is not of the field's type.
 */
public class ListenModeActivity$$ViewBinder<T extends com.eltetor.piano.lessons.teacher.Mozart.activities.modes.listenmode.ListenModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = (RelativeLayout) finder.castView(view, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = (ListenModeKeyboard) finder.castView(view, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = (KeysDispenser) finder.castView(view, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = (RelativeLayout) finder.castView(view, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    // The start button is both bound to a field and wired to onStartButtonClick.
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = (ImageButton) finder.castView(view, R.id.listen_mode_activity_start_btn, "field 'mStartButton'");
    // DebouncingOnClickListener drops rapid repeat clicks, so start is not triggered twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onStartButtonClick();
      }
    });
  }

  /**
   * Clears every bound field. This is why onPause null-checks mKeyboard and mKeysDispenser.
   */
  @Override
  public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
