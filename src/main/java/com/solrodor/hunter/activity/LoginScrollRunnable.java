/*
 * Scrolls the login screen's scroll view down to the login_account_top dimension in pixels.
 * LoginClickListener posts it 150 ms after the account field is tapped.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.R;

class LoginScrollRunnable implements Runnable {

    final LoginClickListener listener;

    LoginScrollRunnable(LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.scrollView.scrollTo(0, listener.activity.activityContext.getResources().getDimensionPixelSize(R.dimen.login_account_top));
    }

}
