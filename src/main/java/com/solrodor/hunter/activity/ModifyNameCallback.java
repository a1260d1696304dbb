/*
 * Finishes a cabinet rename. The loading dialog closes either way; success puts the new name into
 * the title view, and failure shows the modify_fail toast.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

/**
 * 重命名回调。
 */
class ModifyNameCallback implements RequestCallback<String> {

	final CabinetActivity activity;

	/**
	 * The new name, kept here because onSuccess ignores the returned string.
	 */
	private final String text;

	/**
	 * 构造函数。
	 */
	ModifyNameCallback(CabinetActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onSuccess(String data) {
		activity.loadingDialog.dismiss();
		activity.titleView.setText(text);
	}

	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity.context, R.string.modify_fail, Toast.LENGTH_SHORT).show();
	}

}
