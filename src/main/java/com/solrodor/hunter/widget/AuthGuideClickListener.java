/*
 * Button handler that opens the web view screen on a fixed guide page titled with the
 * user-agreement string.
 */
package com.solrodor.hunter.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.WebViewActivity;

class AuthGuideClickListener implements DialogInterface.OnClickListener {
  final HunterShareCallback owner;

  AuthGuideClickListener(HunterShareCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The context is two hops away: this handler's owner is the share callback, and that
    // callback's owner is the share dialog that holds the context.
    Intent intent = new Intent(this.owner.owner.context, WebViewActivity.class);
    intent.putExtra("data", "http://cdn.example/authGuide.html");
    intent.putExtra("title", this.owner.owner.context.getString(R.string.user_agreement_label));
    this.owner.owner.context.startActivity(intent);
  }
}
