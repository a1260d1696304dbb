/*
 * Click handler for the case comment dialog. It closes the dialog, clears the activity's reference
 * to it and asks the activity to delete the given comment.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.solrodor.hunter.entity.vo.CommentInfo;

class CaseCommentReplyListener implements OnClickListener {
	
	final CaseDetailActivity activity;
	
	private final CommentInfo comment;
	
	CaseCommentReplyListener(CaseDetailActivity activity, CommentInfo comment) {
		this.activity = activity;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		activity.commentDialog.dismiss();
		activity.commentDialog = null;
		
		// 删除评论
		activity.deleteComment(comment);
	}

}
