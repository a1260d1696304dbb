/*
 * Click handler for the bottom menu's cancel row; it only dismisses the owning dialog.
 */
package com.solrodor.hunter.widget;

import android.view.View;

class BottomMenuCancelListener implements View.OnClickListener {
  final BottomMenuDialog owner;

  BottomMenuCancelListener(BottomMenuDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.dismiss();
  }
}
