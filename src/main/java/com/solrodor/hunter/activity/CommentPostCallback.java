/*
 * After a comment is posted, sets CaseDetailActivity's pendingScroll and reloads the case detail.
 * On failure it shows the failure message as a short toast.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.solrodor.hunter.request.RequestCallback;

/**
 * 评论发布回调。
 */
class CommentPostCallback implements RequestCallback<String> {

	final CaseDetailActivity activity;

	/**
	 * 构造函数。
	 */
	CommentPostCallback(CaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.pendingScroll = true;
		activity.loadCaseDetail();
	}

	@Override
	public void onFailure(String msg) {
		Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
	}

}
