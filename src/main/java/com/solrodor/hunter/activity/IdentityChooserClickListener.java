/*
 * Click handler that closes IdentityChooserActivity through finishWithAnimation, whichever view
 * was clicked.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class IdentityChooserClickListener implements View.OnClickListener {
    final IdentityChooserActivity activity;

    IdentityChooserClickListener(IdentityChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithAnimation();
    }
}
