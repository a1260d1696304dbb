/*
 * Touch listener that empties the field and hides the clear icon when a finger lifts over that
 * icon.
 */
package com.solrodor.hunter.widget;

import android.view.MotionEvent;
import android.view.View;

class ClearableEditTextTouchListener implements View.OnTouchListener {

  final ClearableEditText editText;

  ClearableEditTextTouchListener(ClearableEditText editText) {
    this.editText = editText;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    final ClearableEditText et = this.editText;
    // Index 2 of the compound drawables is the right-hand one; with no icon there, there is
    // nothing to hit.
    if (et.getCompoundDrawables()[2] != null) {

      if (event.getAction() == MotionEvent.ACTION_UP) {
        // The hit zone starts at the icon's left edge. With width 500, right padding 20 and an
        // icon 40 wide, any x above 440 counts.
        boolean touchable =
            event.getX() > et.getWidth() - et.getPaddingRight()
                - this.editText.clearIcon.getIntrinsicWidth();
        if (touchable) {
          et.setText("");
          this.editText.hideClearIcon();
        }
      }
    }
    // Returns false so the field still handles the touch normally.
    return false;
  }
}
