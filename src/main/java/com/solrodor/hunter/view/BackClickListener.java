/*
 * On click, closes the activity hosting the UserHomeFragment through BaseActivity's
 * finishWithAnimation.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;

class BackClickListener implements View.OnClickListener {

    final UserHomeFragment owner;

    BackClickListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.getActivity()).finishWithAnimation();
    }
}
