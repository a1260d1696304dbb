package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.request.CancelOrderRequest;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;

/**
 * Positive button of the accept-cancel confirmation. It agrees to the other side's cancel request;
 * the accept-return and refuse buttons send their own request in the same way.
 */
class ReceiveCancelConfirmListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final MessageDialog confirmDialog;
	
	ReceiveCancelConfirmListener (OrderDetailActivity activity, MessageDialog confirmDialog) {
		super();
		this.activity = activity;
		this.confirmDialog = confirmDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        confirmDialog.dismiss();
        
        LoadingDialog progressDialog = new LoadingDialog(activity.context, "");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setMessageResId(R.string.app_loading);
        
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("transactionID", activity.order.getTransaction_id());
        requestParams.put("applicantRole", activity.isBuyer() ? "BUYER" : "HUNTER");
        send(requestParams).setCallback(new OrderDetailUpdateCallback(activity, progressDialog));
    }

	BaseConnectNetwork<String> send(HashMap<String, Object> requestParams) {
		return new CancelOrderRequest(activity, requestParams);
	}

}
