/*
 * After a string-result request on AttentionOrFansActivity, success refreshes the list view and
 * failure shows the returned message as a short toast through ToastUtils.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.RequestCallback;

/**
 * 失败时弹出Toast的回调。
 */
class ToastErrorCallback implements RequestCallback<String> {

	final AttentionOrFansActivity activity;

	/**
	 * 构造函数。
	 */
	ToastErrorCallback(AttentionOrFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.listView.refresh();
	}

	@Override
	public void onFailure(String msg) {
		ToastUtils.showToast(activity.context, msg, Toast.LENGTH_SHORT);
	}
}
