/*
 * On click, finishes the UserHomeFragment's host activity with its exit animation.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;

class BackClickListener2 implements View.OnClickListener {

    final UserHomeFragment owner;

    BackClickListener2(UserHomeFragment owner) {
        this.owner = owner;
    }

    /**
     * The host activity must be a BaseActivity for the cast to succeed.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.getActivity()).finishWithAnimation();
    }
}
