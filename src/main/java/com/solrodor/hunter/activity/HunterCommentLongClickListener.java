package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

class HunterCommentLongClickListener implements
		OnItemLongClickListener {
	
	final HunterDetailActivity activity;
	
	HunterCommentLongClickListener(HunterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Uses the same offset of 2, and ignores the press while commentAdapter is unset. Returning true consumes the
		// long press, so no item click follows it.
		if (activity.commentAdapter != null
				&& position - 2 < activity.commentAdapter.getCount()
				&& position - 2 >= 0) {
			activity.showCommentMenu(activity.commentAdapter
					.getComment(position - 2));
		}
		return true;
	}

}
