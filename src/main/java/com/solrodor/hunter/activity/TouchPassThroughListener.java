/*
 * Feeds touch events to BaseActivity's gestureDetector while gestureEnabled is set. It returns the
 * detector's result, or false when disabled, so unconsumed touches still reach the view's own
 * handling.
 */
package com.solrodor.hunter.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件穿透监听器。
 */
class TouchPassThroughListener implements View.OnTouchListener {
	final BaseActivity activity;

	/**
	 * 构造函数。
	 */
	TouchPassThroughListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (activity.gestureEnabled) {
			handled = activity.gestureDetector.onTouchEvent(event);
		}
		return handled;
	}
}
