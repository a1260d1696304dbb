/*
 * Reports the outcome of a comment post by showing a success or failure toast through the activity
 * reached via parent.owner.adapter, so that chain must be non-null when the callback fires.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

class CommentSubmitCallback implements RequestCallback {
	final CommentSubmitListener parent;

	CommentSubmitCallback(CommentSubmitListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object object) {
		showCommentSuccess((String) object);
	}

	public void showCommentSuccess(String result) {
		parent.owner.adapter.activity.showToastResId(R.string.comment_suceess);
	}

	@Override
	public void onFailure(String errMessage) {
		parent.owner.adapter.activity.showToastResId(R.string.comment_fail);
	}
}
