/*
 * On click, marks the clicked tab selected, clears the notify and comment tabs, and moves the
 * ViewPager to its first page.
 */
package com.solrodor.hunter.view;

import android.view.View;

class MessageTabClickListener implements View.OnClickListener {

    final NewMessageListFragment owner;

    MessageTabClickListener(NewMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(true);

        owner.notifyLayout.setSelected(false);
        owner.commentLayout.setSelected(false);

        owner.viewPager.setCurrentItem(0);
    }
}
