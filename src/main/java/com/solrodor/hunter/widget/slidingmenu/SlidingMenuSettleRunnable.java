/*
 * Ends each slide animation with one last updateBehind, which hides the menu once the content is
 * back at zero.
 */
package com.solrodor.hunter.widget.slidingmenu;

/**
 * 滑动动画结束: 内容盖住时隐藏菜单
 */
class SlidingMenuSettleRunnable implements Runnable {
	final SlidingMenu menu;

	SlidingMenuSettleRunnable(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		menu.updateBehind();
	}
}
