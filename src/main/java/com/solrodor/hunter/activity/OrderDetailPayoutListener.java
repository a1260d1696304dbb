/*
 * Receives the outcome of a payout started from OrderDetailActivity through IPayoutListener. Both
 * results dismiss the loading dialog and refresh the order list, so the payment state is reloaded.
 * A failure also shows a short toast: fixed failure text followed by the payment-side message.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.alipay.android.msp.demo.IPayoutListener;
import com.solrodor.hunter.entity.vo.OrderInfo;
import com.solrodor.hunter.widget.LoadingDialog;

class OrderDetailPayoutListener implements IPayoutListener {

	final OrderDetailActivity activity;
	private final LoadingDialog progressDialog;
	
	OrderDetailPayoutListener (OrderDetailActivity activity, LoadingDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onSuccess(OrderInfo order) {
        progressDialog.dismiss();

		activity.listView.startRefresh();
	}

	@Override
	public void onFail(OrderInfo order, String message) {
        progressDialog.dismiss();
        
		activity.listView.startRefresh();
		Toast.makeText(activity.context, "支付失败" + message, Toast.LENGTH_SHORT).show();
	}

}
