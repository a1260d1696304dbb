/*
 * Finish-button handler that passes the current text to the dialog's input listener, then
 * dismisses; the listener must be non-null.
 */
package com.solrodor.hunter.widget;

import android.view.View;

class InputDialogClickListener implements View.OnClickListener {

  final InputDialog owner;

  InputDialogClickListener(InputDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.listener.onInput(v, this.owner.inputEdit.getText().toString());
    this.owner.dismiss();
  }
}
