/*
 * Opens CaseDetailActivity's comment menu for a long-pressed comment, mapping list positions to
 * comments by skipping the two header rows.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 评论长按监听器。
 */
class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CaseDetailActivity activity;

	/**
	 * 构造函数。
	 */
	CommentItemLongClickListener(CaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Same range as the click listener: position minus 2 must lie from 0 to getCount minus 1.
		// Header rows open nothing, yet the press is still consumed.
		if (activity.commentAdapter != null && position - 2 < activity.commentAdapter.getCount() && position - 2 >= 0) {
			activity.showCommentMenu(activity.commentAdapter.getComment(position - 2));
		}
		// Returns true, so no normal click follows the long press.
		return true;
	}

}
