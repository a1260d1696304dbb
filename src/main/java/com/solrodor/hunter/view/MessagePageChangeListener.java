/*
 * Keeps NewMessageListFragment's tabIndex and tab selection in step with the ViewPager. Only page
 * selection is acted on; the scroll callbacks are left empty.
 */
package com.solrodor.hunter.view;

import android.support.v4.view.ViewPager;

class MessagePageChangeListener implements ViewPager.OnPageChangeListener {

    final NewMessageListFragment owner;

    MessagePageChangeListener(NewMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Recorded before selectPage runs, so tabIndex already holds the new page.
        owner.tabIndex = arg0;
        owner.selectPage(arg0);
    }
}
