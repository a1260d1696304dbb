/*
 * On every global layout pass, while touchEnabled is set, binds BaseActivity's touch listeners to
 * the root content view, so the binding is repeated after each layout change.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局变化监听器。
 */
class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BaseActivity activity;

	/**
	 * 构造函数。
	 */
	ContentLayoutListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.touchEnabled) {
			View view = activity.findViewById(android.R.id.content);
			activity.bindTouchListeners(view);
		}
	}
}
