package com.solrodor.hunter.view;

import android.view.View;

/**
 * Re-runs openCabinet on the owner, with no request of its own.
 */
class RefreshClickListener implements View.OnClickListener {

    final UserHomeFragment owner;

    RefreshClickListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openCabinet();
    }
}
