/*
 * Appends each page of account card trade records to the activity's tradeList and rebuilds the
 * adapter around the grown list. Both outcomes stop the list's refresh and load-more indicators
 * and clear the loading flag first.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.AccountCardTradeAdapter;
import com.solrodor.hunter.entity.vo.AccountCardTradeInfo;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

class AccountListCallback implements RequestCallback<List<AccountCardTradeInfo>> {

    final AccountManagerActivity activity;

    AccountListCallback(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<AccountCardTradeInfo> results) {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();

        activity.loading = false;

        // A non-empty page advances page so the next request asks for the following one. A null or
        // empty page turns load-more off, since there is nothing left to fetch.
        if (results != null && results.size() != 0) {
            activity.tradeList.addAll(results);
            activity.tradeAdapter = new AccountCardTradeAdapter(activity, activity.tradeList);
            activity.listView.setAdapter(activity.tradeAdapter);
            activity.page++;
        } else {
            activity.listView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onFailure(String message) {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();

        activity.loading = false;
    }

}
