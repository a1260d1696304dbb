/*
 * Scrolls the balance scroll view to the bottom of its content. It reads measured heights, so it
 * gives a useful offset only once both views have been measured.
 */
package com.solrodor.hunter.widget;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solrodor.hunter.R;

class BalanceScrollRunnable implements Runnable {
  final BalanceLinearLayout layout;

  BalanceScrollRunnable(BalanceLinearLayout layout) {
    this.layout = layout;
  }

  @Override
  public void run() {
    final LinearLayout content = (LinearLayout) this.layout.findViewById(R.id.balance_container);
    final ScrollView scrollView = (ScrollView) this.layout.findViewById(R.id.balance_scrollview);
    // For example, 900 px of content in a 600 px viewport gives 300. Content shorter than the
    // viewport gives a negative value, which is clamped to 0 so the view stays at the top.
    int deltaY = content.getMeasuredHeight() - scrollView.getMeasuredHeight();
    if (deltaY < 0) {
      deltaY = 0;
    }
    scrollView.scrollTo(0, deltaY);
  }
}
