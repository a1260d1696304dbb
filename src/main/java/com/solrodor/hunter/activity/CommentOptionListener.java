/*
 * Runs the option chosen from the hunter detail comment menu. After it closes the menu and clears
 * the reference, it deletes the comment when hunterType is 1 and reports it for any other type.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.solrodor.hunter.entity.vo.CommentInfo;

class CommentOptionListener implements OnClickListener {
	
	final HunterDetailActivity activity;
	
	private final CommentInfo comment;
	
	CommentOptionListener(HunterDetailActivity activity, CommentInfo comment) {
		this.activity = activity;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		activity.commentMenu.dismiss();
		activity.commentMenu = null;
		
		if (activity.hunterType == 1) {
			// 删除评论
			activity.deleteComment(comment);
		} else {
			// 举报评论
			activity.reportComment(comment);
		}
	}

}
