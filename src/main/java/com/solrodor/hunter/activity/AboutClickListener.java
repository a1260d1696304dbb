/*
 * Closes the about screen with the activity's animated finish whenever the attached view is
 * clicked.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnimation();
    }
}
