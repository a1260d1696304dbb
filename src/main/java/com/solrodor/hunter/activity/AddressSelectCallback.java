/*
 * Handles the address lookup reply for the order screen, and dismisses the loading dialog first on
 * both outcomes. A found address is stored on the activity and shown, and the order is then
 * committed if finishAfter is set.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;

import com.solrodor.hunter.entity.vo.AddressInfo;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class AddressSelectCallback implements RequestCallback<AddressInfo> {
	
	final CreateOrderActivity activity;
	
	private final LoadingDialog dialog;
	
	private final boolean finishAfter;
	
	AddressSelectCallback(CreateOrderActivity activity, LoadingDialog dialog,
			boolean finishAfter) {
		this.activity = activity;
		this.dialog = dialog;
		this.finishAfter = finishAfter;
	}

	@Override
	public void onSuccess(AddressInfo response) {
		dialog.dismiss();
		// With no saved address, the edit screen is opened with request code 11, so its result
		// returns to this activity.
		if (response == null) {
			Intent intent = new Intent();
			intent.setClass(activity.activity, AddressEditActivity.class);
			activity.startActivityForResult(intent, 11);
		} else {
			activity.addressInfo = response;
			activity.showAddress(response);
			if (finishAfter) {
				activity.commitOrder();
			}
		}
	}

	@Override
	public void onFailure(String response) {
		dialog.dismiss();
	}

}
