/*
 * SlidingMenu.scrollAboveTo passes this as the animator's update listener; it forwards every frame
 * to updateBehind, which also sets the menu's visibility.
 */
package com.solrodor.hunter.widget.slidingmenu;

import android.animation.ValueAnimator;

/**
 * 滑动动画每一帧更新菜单的淡入
 */
class SlidingMenuFadeListener implements ValueAnimator.AnimatorUpdateListener {
	final SlidingMenu menu;

	SlidingMenuFadeListener(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		menu.updateBehind();
	}
}
