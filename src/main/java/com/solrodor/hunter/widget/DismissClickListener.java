/*
 * Button handler that dismisses the message dialog given at construction, not the dialog passed to
 * onClick; owner is only stored.
 */
package com.solrodor.hunter.widget;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

  private final MessageDialog dialog;

  final ShareToSnsDialog owner;

  DismissClickListener(ShareToSnsDialog owner, MessageDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.dialog.dismiss();
  }
}
