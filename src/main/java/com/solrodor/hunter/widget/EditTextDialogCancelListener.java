/*
 * Click handler for the edit dialog's negative button; it dismisses the owning dialog.
 */
package com.solrodor.hunter.widget;

import android.view.View;

class EditTextDialogCancelListener implements View.OnClickListener {
  final EditTextDialog owner;

  EditTextDialogCancelListener(EditTextDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.dismiss();
  }
}
