/*
 * Keeps FindFragment's dots and title in step with the pager: each page selection calls selectPage
 * and also resets the third list, whichever page was chosen. Scroll events are ignored.
 */
package com.solrodor.hunter.view;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FindFragment findFragment;

    PageChangeListener(FindFragment findFragment) {
        this.findFragment = findFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        findFragment.selectPage(position);
        findFragment.listView3.reset();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
