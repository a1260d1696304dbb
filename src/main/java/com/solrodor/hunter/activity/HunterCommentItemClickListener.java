/*
 * Makes a tapped comment the reply target. If the comment belongs to another user, that author's
 * nickname becomes the chat input hint and the author's user id is stored as parentCommentId.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.CommentInfo;

class HunterCommentItemClickListener implements OnItemClickListener {
	
	final HunterDetailActivity activity;
	
	HunterCommentItemClickListener(HunterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Comments begin at list position 2, so position 2 maps to comment 0. With 3 comments,
		// position 5 is rejected.
		if (activity.commentAdapter != null
				&& activity.commentAdapter.getCount() > position - 2
				&& position >= 2) {
			CommentInfo comment = activity.commentAdapter
					.getComment(position - 2);
			if (comment != null && comment.userInfo != null &&
					!comment.userInfo.userId
					.equals(((HunterApplication) activity
							.getApplication()).getCurrentUserId())) {
				activity.chatView.setReplyHint(comment.userInfo.nickName);
				activity.parentCommentId = comment.userInfo.userId;
			}
		}
	}

}
