package com.solrodor.hunter.activity;

import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.request.ConfirmOrderRequest;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;

/**
 * Positive button of the accept-return confirmation. It agrees to the buyer's return request.
 */
class ReceiveReturnConfirmListener extends ReceiveCancelConfirmListener {

	ReceiveReturnConfirmListener (OrderDetailActivity activity, MessageDialog confirmDialog) {
		super(activity, confirmDialog);
	}

	@Override
	BaseConnectNetwork<String> send(HashMap<String, Object> requestParams) {
		return new ConfirmOrderRequest(activity, requestParams);
	}

}
