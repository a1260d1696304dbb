package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.entity.vo.TranscationBean;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class TransactionCallback implements RequestCallback<TranscationBean> {
	
	final CreateOrderActivity activity;
	
	private final LoadingDialog dialog;
	
	private final int position;
	
	TransactionCallback(CreateOrderActivity activity, LoadingDialog dialog, int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onSuccess(TranscationBean response) {
		dialog.dismiss();
		activity.transactionBean = response;
		activity.transactionCount = position;
		// submitting is reset on both outcomes. On success the bean and its count are stored
		// before payOrder runs with the saved position.
		activity.submitting = false;
		activity.payOrder(position);
	}

	@Override
	public void onFailure(String response) {
		dialog.dismiss();
		activity.submitting = false;
		// The server message is shown as the toast text without change.
		Toast.makeText(activity.activity, response, Toast.LENGTH_SHORT).show();
	}

}
