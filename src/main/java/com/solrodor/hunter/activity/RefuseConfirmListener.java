package com.solrodor.hunter.activity;

import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.request.RejectRequest;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;

/**
 * Positive button of the refuse confirmation. It turns down the pending cancel or return request.
 */
class RefuseConfirmListener extends ReceiveCancelConfirmListener {

	RefuseConfirmListener (OrderDetailActivity activity, MessageDialog confirmDialog) {
		super(activity, confirmDialog);
	}

	@Override
	BaseConnectNetwork<String> send(HashMap<String, Object> requestParams) {
		return new RejectRequest(activity, requestParams);
	}

}
