/*
 * On click, opens CaseCommendListActivity, building the explicit intent from the
 * UserHomeFragment's context.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.CaseCommendListActivity;

class CaseCommendClickListener implements View.OnClickListener {

    final UserHomeFragment owner;

    CaseCommendClickListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.context, CaseCommendListActivity.class);
        // Started through the fragment rather than through its activity.
        owner.startActivity(intent);
    }
}
