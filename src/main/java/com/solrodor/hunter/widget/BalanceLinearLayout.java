package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the balance list (balance_scrollview around balance_container) and keeps it scrolled to
 * its bottom whenever its size changes.
 */
public class BalanceLinearLayout extends LinearLayout {

  public BalanceLinearLayout(Context context) {
    super(context);
  }

  public BalanceLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Runs on every size change, including the first layout, so the list opens at its bottom.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Posted so the scroll runs after the children have been measured.
    post(new BalanceScrollRunnable(this));
  }
}
