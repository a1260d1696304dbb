/*
 * Turns a created transaction into a payment on OrderDetailActivity. On success it builds an
 * OrderInfo, dismisses the loading dialog and starts a HunterAliPay payout, whose result goes to
 * PayoutResultListener. On failure it only dismisses the dialog and refreshes the list.
 */
package com.solrodor.hunter.activity;

import com.alipay.android.msp.demo.HunterAliPay;
import com.solrodor.hunter.entity.vo.OrderInfo;
import com.solrodor.hunter.entity.vo.TranscationBean;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class PayoutTransactionCallback implements RequestCallback<TranscationBean> {

	final OrderDetailActivity activity;
	private final LoadingDialog progressDialog;
	
	PayoutTransactionCallback (OrderDetailActivity activity, LoadingDialog progressDialog) {
		super();
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onSuccess(TranscationBean data) {
        OrderInfo orderInfo = new OrderInfo();
        // The payment id is the transaction id with the sequence appended as text; for example, id
        // 1024 and sequence 3 give "10243".
        orderInfo.id = data.getTransaction_id() + "" + data.getSequence();
        // A final amount that is not numeric makes parseFloat throw before the dialog is
        // dismissed.
        orderInfo.price = Float.parseFloat(activity.order.getFinal_amount());
        orderInfo.subject = activity.order.getProduct().getContent();
        progressDialog.dismiss();
        
        HunterAliPay aliPay = new HunterAliPay(activity.context);
        aliPay.setPayoutListener(new PayoutResultListener(this));
        
        try {
            // Exceptions from startPayout are caught and printed, and nothing else follows from
            // this method in that case.
            aliPay.startPayout(orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onFailure(String msg) {
		progressDialog.dismiss();
		activity.listView.startRefresh();
	}

}
