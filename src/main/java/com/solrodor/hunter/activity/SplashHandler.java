/*
 * Routes the splash screen when SplashActivity posts a message to this handler. After handling
 * message 1 or 2, it finishes the splash activity with its animation.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class SplashHandler extends Handler {

	final SplashActivity activity;
	
	SplashHandler (SplashActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // With a stored user, an empty nickname leads to IdentityChooserActivity; otherwise
            // MainActivity opens with the "type" extra set to 1. With no stored user,
            // LoginActivity opens.
            case 1:
                if (activity.userInfo != null) {
                    if (TextUtils.isEmpty(activity.userInfo.nickName)) {
                        activity.openActivity(IdentityChooserActivity.class);
                    } else {
                        Intent intent = new Intent(activity.context,
                                MainActivity.class);
                        intent.putExtra("type", 1);
                        activity.startActivity(intent);
                    }
                } else {
                    activity.openActivity(LoginActivity.class);
                }
                activity.finishWithAnimation();
                break;
            // Message 2 opens GuideActivity. Any other message code opens nothing and does not
            // finish the splash activity.
            case 2:
                activity.openActivity(GuideActivity.class);
                activity.finishWithAnimation();
                break;

        }
        // The base Handler also receives every message after routing.
        super.handleMessage(msg);
    }
}
