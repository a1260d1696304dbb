/*
 * Editor action handler that submits the text and dismisses, but only on the keyboard's done
 * action.
 */
package com.solrodor.hunter.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputDialogEditorActionListener implements TextView.OnEditorActionListener {

  final InputDialog owner;

  InputDialogEditorActionListener(InputDialog owner) {
    this.owner = owner;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      this.owner.listener.onInput(v, this.owner.inputEdit.getText().toString());
      this.owner.dismiss();
    }
    // Returns false even after handling, so the editor's default action processing still runs.
    return false;
  }
}
