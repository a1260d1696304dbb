package com.solrodor.hunter.activity;

import android.view.View;

/**
 * Back button that closes the identity chooser with its exit animation.
 */
class IdentityChooserClickListener implements View.OnClickListener {
    final IdentityChooserActivity activity;

    IdentityChooserClickListener(IdentityChooserActivity paramIdentityChooserActivity) {
        this.activity = paramIdentityChooserActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finishWithAnimation();
    }
}
