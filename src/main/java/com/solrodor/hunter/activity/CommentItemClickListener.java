/*
 * Turns a tap on another user's comment in CaseDetailActivity into a reply. The commenter's
 * nickname becomes the chat view's reply hint, and their user id becomes replyParentId.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.CommentInfo;

/**
 * 评论点击监听器。
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final CaseDetailActivity activity;

	/**
	 * 构造函数。
	 */
	CommentItemClickListener(CaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表前两项为头部，评论从第三项开始。
		if (activity.commentAdapter != null && activity.commentAdapter.getCount() > position - 2 && position >= 2) {
			CommentInfo info = activity.commentAdapter.getComment(position - 2);
			if (info != null && info.userInfo != null) {
				HunterApplication app = (HunterApplication) activity.getApplication();
				// Tapping one's own comment sets no reply target.
				if (!info.userInfo.userId.equals(app.getCurrentUserId())) {
					activity.chatView.setReplyHint(info.userInfo.nickName);
					activity.replyParentId = info.userInfo.userId;
				}
			}
		}
	}

}
