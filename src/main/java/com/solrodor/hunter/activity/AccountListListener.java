/*
 * Connects the account list's pull gestures to the activity: a pull-to-refresh reloads the
 * balance, and loading more fetches further trades.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.listview.SFListView;

class AccountListListener implements SFListView.ListViewListener {
    final AccountManagerActivity activity;

    AccountListListener(AccountManagerActivity accountActivity) {
        super();
        activity = accountActivity;
    }

    @Override
    public void onRefresh() {
        activity.loadBalance();
    }

    @Override
    public void onLoadMore() {
        activity.loadTrades();
    }
}
