/*
 * Receives the account balance for BalanceWithdrawActivity: a non-null result is cached on the
 * activity and two of its amounts are formatted into the activity's views. The loading dialog is
 * dismissed on both success and failure.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.AccountBalanceInfo;
import com.solrodor.hunter.request.RequestCallback;

/**
 * 账户余额回调。
 */
class AccountBalanceCallback implements RequestCallback<AccountBalanceInfo> {

	final BalanceWithdrawActivity activity;

	/**
	 * 构造函数。
	 */
	AccountBalanceCallback(BalanceWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(AccountBalanceInfo data) {
		// A null result leaves the cached info and both views as they were, but the dialog below
		// is still dismissed.
		if (data != null) {
			activity.balanceInfo = data;
			activity.balanceView.setText(String.format(activity.getString(R.string.money_unit),
				activity.balanceInfo.frozenBalace));
			activity.withdrawView.setText(String.format(activity.getString(R.string.money_unit),
				activity.balanceInfo.availableBalance));
		}
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
	}

}
