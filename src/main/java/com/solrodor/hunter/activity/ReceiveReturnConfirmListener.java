package com.solrodor.hunter.activity;

import android.content.DialogInterface;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.ConfirmOrderRequest;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;

/**
 * Positive button of the accept-return confirmation. It agrees to the buyer's return request.
 */
class ReceiveReturnConfirmListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final MessageDialog confirmDialog;
	
	ReceiveReturnConfirmListener (OrderDetailActivity activity, MessageDialog confirmDialog) {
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
        new ConfirmOrderRequest(activity, requestParams)
                .setCallback(new OrderDetailUpdateCallback(activity, progressDialog));
    }

}
