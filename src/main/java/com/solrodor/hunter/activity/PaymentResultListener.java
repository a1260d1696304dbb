/*
 * Reacts to the order screen's payment result. Success finishes the screen and opens the order
 * list. Failure shows a short toast with a Chinese "payment failed" prefix in front of the
 * returned message.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.widget.Toast;

import com.alipay.android.msp.demo.IPayoutListener;
import com.solrodor.hunter.entity.vo.OrderInfo;

class PaymentResultListener implements IPayoutListener {
	
	final CreateOrderActivity activity;
	
	PaymentResultListener(CreateOrderActivity activity) {
		this.activity = activity; 
	}
	
	@Override
	public void onSuccess(OrderInfo orderInfo) {
		activity.finishWithAnimation();
		Intent intent = new Intent();
		intent.setClass(activity.activity,
				OrderListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onFail(OrderInfo orderInfo, String message) {
		Toast.makeText(activity.context,
				"支付失败" + message, Toast.LENGTH_SHORT).show();
	}

}
