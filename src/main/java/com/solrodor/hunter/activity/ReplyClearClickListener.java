/*
 * Leaves reply mode on the hunter detail screen by clearing the chat input's reply hint and
 * parentCommentId together.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ReplyClearClickListener implements OnClickListener {
	
	final HunterDetailActivity activity;
	
	ReplyClearClickListener(HunterDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.chatView.setReplyHint(null);
		activity.parentCommentId = null;
	}

}
