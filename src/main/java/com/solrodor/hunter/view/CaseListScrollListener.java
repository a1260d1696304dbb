/*
 * Mirrors the list's scroll state into the host activity's gestureEnabled flag: the flag is true
 * while the list is idle and false during touch scrolling or flinging.
 */
package com.solrodor.hunter.view;

import android.widget.AbsListView;

class CaseListScrollListener implements AbsListView.OnScrollListener {
    final CaseListFragment fragment;

    CaseListScrollListener(CaseListFragment $owner) {

        fragment = $owner;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        // Any state other than SCROLL_STATE_IDLE counts as scrolling.
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.activity.gestureEnabled = true;
        }else{
            fragment.activity.gestureEnabled = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }



}
