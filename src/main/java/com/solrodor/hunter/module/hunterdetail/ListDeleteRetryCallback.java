/*
 * Callback for a list delete request: success refreshes the SFListView and closes the loading
 * dialog; failure shows a short delete_fail toast and also closes the dialog.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.listview.SFListView;

class ListDeleteRetryCallback implements RequestCallback {

	private final LoadingDialog dialog;
	private final SFListView listView;
	private final BaseActivity activity;

	ListDeleteRetryCallback(SFListView listView, LoadingDialog dialog,
			BaseActivity activity) {
		this.listView = listView;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		onDeleteSuccess((String) data);
	}

	public void onDeleteSuccess(String success) {
		// The list is refreshed before the loading dialog is dismissed.
		listView.refresh();
		dialog.dismiss();
	}

	@Override
	public void onFailure(String msg) {
		// Failure gives a toast and no refresh, so the list keeps its current rows.
		Toast.makeText(activity, R.string.delete_fail, Toast.LENGTH_SHORT)
				.show();
		dialog.dismiss();
	}
}
