/*
 * On click, opens SettingActivity through the hosting BaseActivity's openActivity.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.SettingActivity;

class SettingClickListener implements View.OnClickListener {

    final UserHomeFragment owner;

    SettingClickListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    /**
     * The cast requires the host activity to be a BaseActivity.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.getActivity()).openActivity(SettingActivity.class);
    }
}
