/*
 * Connects the list's refresh and load-more events to CaseListFragment. A refresh reloads the
 * cases, while a load-more, which the fragment disables, is ended at once.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.widget.listview.SFListView;

class CaseListRefreshListener implements SFListView.ListViewListener {
    final CaseListFragment fragment;

    CaseListRefreshListener(CaseListFragment $owner) {
        fragment = $owner;
    }

    @Override
    public void onRefresh() {
        fragment.loadBrandCases();
    }

    @Override
    public void onLoadMore() {
        fragment.listView4.finishLoadMore();
    }

}
