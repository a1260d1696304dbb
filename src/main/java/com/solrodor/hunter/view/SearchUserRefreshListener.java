/*
 * Maps list gestures onto SearchUserFragment.loadData. Pull-to-refresh restarts from page 1,
 * load-more asks for the next page, and both are ignored while a request is pending.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.widget.listview.SFListView;

class SearchUserRefreshListener implements SFListView.ListViewListener {
    final SearchUserFragment owner;

    SearchUserRefreshListener(SearchUserFragment searchfragment)
    {
        owner = searchfragment;
    }

    @Override
    public void onRefresh()
    {
        owner.loadData(true);
    }

    @Override
    public void onLoadMore()
    {
        owner.loadData(false);
    }
}
