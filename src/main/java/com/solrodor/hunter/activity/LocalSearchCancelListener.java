/*
 * Cancel button handler: hides the soft keyboard first, then closes the search screen with the
 * activity's animated finish.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class LocalSearchCancelListener implements View.OnClickListener {

    final LocalSearchActivity activity;

    LocalSearchCancelListener(LocalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.finishWithAnimation();
    }

}
