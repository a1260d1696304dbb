package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.R;

/**
 * Clicks of the treasure list picker: back closes it; confirm sends the checked news for the user
 * and waits with the title progress in place of the button.
 */
class AddTreasureClickListener implements View.OnClickListener {

	final AddTreasureListActivity activity;

	AddTreasureClickListener(AddTreasureListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftIv:
			activity.finishWithAnimation();
			break;
		case R.id.rightTv:
			activity.confirmTv.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.submitNews(activity.userId, activity.selectedIds());
			break;
		default:
			break;
		}
	}
}
