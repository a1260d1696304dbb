/*
 * Cancels reply mode in CaseDetailActivity by clearing the chat view's reply hint and the id of
 * the user being replied to.
 */
package com.solrodor.hunter.activity;

import android.view.View;

/**
 * 清除回复点击监听器。
 */
class ClearReplyClickListener implements View.OnClickListener {

	final CaseDetailActivity activity;

	/**
	 * 构造函数。
	 */
	ClearReplyClickListener(CaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.chatView.setReplyHint((String) null);
		activity.replyParentId = null;
	}
}
