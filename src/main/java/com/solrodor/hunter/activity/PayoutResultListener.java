/*
 * Reports the result of the payment launched by PayoutTransactionCallback. It shows a short toast,
 * with the payment message appended on failure, and in both cases refreshes the order list of the
 * activity that started the payment.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.alipay.android.msp.demo.IPayoutListener;
import com.solrodor.hunter.entity.vo.OrderInfo;

class PayoutResultListener implements IPayoutListener {

	final PayoutTransactionCallback parent;
	
	PayoutResultListener (PayoutTransactionCallback parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(OrderInfo orderInfo) {
		Toast.makeText(parent.activity.context, "支付成功", 0).show();
		parent.activity.listView.startRefresh();
	}

	@Override
	public void onFail(OrderInfo orderInfo, String message) {
		Toast.makeText(parent.activity.context, "支付失败：" + message, 0).show();
		parent.activity.listView.startRefresh();
	}

}
