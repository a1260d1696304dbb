package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Publish tab touch: opens the publish screen instead of switching tabs. A hunter (user type 1)
 * publishes news (type 1), everyone else a task (type 0).
 */
class PublishButtonTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	PublishButtonTouchListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(activity, HunterPublishInfoActivity.class);
			intent.putExtra("type", activity.currentUser != null && activity.currentUser.type == 1 ? 1 : 0);
			activity.startActivityForResult(intent, MainActivity.REQUEST_CODE_PUBLISH);
		}
		return true;
	}
}
