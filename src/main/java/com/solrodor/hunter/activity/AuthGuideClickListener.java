/*
 * When the auth-check dialog's button is pressed, opens the auth guide page in WebViewActivity,
 * titled with the user-agreement string. It then closes the publish screen with its exit
 * animation.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.solrodor.hunter.R;

class AuthGuideClickListener implements android.content.DialogInterface.OnClickListener {
    final AuthCheckCallback callback;

    AuthGuideClickListener(AuthCheckCallback authCheckCallback) {
        super();
        callback = authCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(callback.activity.context, WebViewActivity.class);
        intent.putExtra("data", "http://cdn.example/authGuide.html");
        intent.putExtra("title", callback.activity.getString(R.string.user_agreement_label));
        callback.activity.startActivity(intent);
        callback.activity.finishWithAnimation();
    }
}
