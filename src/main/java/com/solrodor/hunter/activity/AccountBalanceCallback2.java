/*
 * Handles the account balance response for AccountManagerActivity. On success it stores the
 * balance info on the activity, shows the total and withdrawable amounts, and binds the bill list
 * to the list view through a new adapter. Every path, success or failure, ends by dismissing the
 * loading dialog, clearing the loading flag and stopping the list's refresh and load-more
 * indicators.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.AccountCardTradeAdapter;
import com.solrodor.hunter.entity.vo.AccountBalanceInfo;
import com.solrodor.hunter.request.RequestCallback;

class AccountBalanceCallback2 implements RequestCallback<AccountBalanceInfo> {
    final AccountManagerActivity activity;

    AccountBalanceCallback2(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccountBalanceInfo balanceInfo) {
        // A null response skips the display updates but still resets the loading state and sets
        // page to 2 below.
        if (balanceInfo != null) {
            this.activity.balanceInfo = balanceInfo;
            // The total shown is frozen plus available balance: 30 frozen and 70 available display
            // as 100 through the money_unit format.
            this.activity.balanceTv.setText(String.format(this.activity.getString(R.string.money_unit), this.activity.balanceInfo.frozenBalace + this.activity.balanceInfo.availableBalance));
            this.activity.withdrawTv.setText(String.format(this.activity.getString(R.string.money_unit), this.activity.balanceInfo.availableBalance));
            if (this.activity.balanceInfo.getBills() != null) {
                this.activity.tradeList = this.activity.balanceInfo.getBills();
                this.activity.tradeAdapter = new AccountCardTradeAdapter(this.activity, this.activity.tradeList);
                this.activity.listView.setAdapter(this.activity.tradeAdapter);
            } else {
                // When the bill list is null the dialog, loading flag and refresh indicators are
                // cleared before returning.
                this.activity.loadingDialog.dismiss();
                this.activity.loading = false;
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                return;
            }
            // Load-more is enabled only after a bill list has been bound.
            this.activity.listView.setLoadMoreEnabled(true);
        }
        this.activity.loadingDialog.dismiss();
        this.activity.loading = false;
        // page becomes 2 so the next load-more request follows the page just shown; the early
        // return for a null bill list leaves page unchanged.
        this.activity.page = 2;
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
    }

    @Override
    public void onFailure(String message) {
        this.activity.loadingDialog.dismiss();
        this.activity.loading = false;
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
    }
}
