/*
 * Closes BaseActivity with its exit animation on a rightward fling and passes every other fling to
 * the default handler.
 */
package com.solrodor.hunter.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滑动返回手势监听器。
 */
class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BaseActivity activity;

	/**
	 * 构造函数。
	 */
	SwipeBackGestureListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled = false;
		if (e1 != null && e2 != null) {
			// Requires more than 200 pixels of raw rightward travel, horizontal speed above 10,
			// and a mostly horizontal path. For example, 300 across and 50 down gives a ratio of 6
			// and closes.
			if (e2.getRawX() - e1.getRawX() > 200 && Math.abs(velocityX) > 10 && isHorizontalSwipe(e1, e2)) {
				// 向右滑动。
				// 关闭界面。
				activity.finishWithAnimation();
				handled = true;
			} else {
				handled = super.onFling(e1, e2, velocityX, velocityY);
			}
		} else {
			handled = super.onFling(e1, e2, velocityX, velocityY);
		}
		return handled;
	}

	private boolean isHorizontalSwipe(MotionEvent e1, MotionEvent e2) {
		// Equal Y counts as horizontal at once. Otherwise the absolute value of dx/dy must exceed
		// 3.5, so 70 across over 20 down, exactly 3.5, fails.
		if (e1.getY() == e2.getY()) {
			return true;
		} else if (Math.abs((e2.getX() - e1.getX()) / (e2.getY() - e1.getY())) > 3.5f) {
			return true;
		} else {
			return false;
		}
	}
}
