/*
 * Wraps an activity's content in a SlidingMenu. onCreate must run first, because it makes the
 * SlidingMenu that setMenuView and the forwarding methods use. registerContentView only records
 * the view, and onPostCreate then puts the SlidingMenu into that view's old slot with the view
 * inside it. The open state travels through the saved Bundle under KEY_OPEN.
 */
package com.solrodor.hunter.widget.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * SlidingMenuHost 的实现: activity 的内容和菜单放进一个 SlidingMenu, onPostCreate 时把
 * SlidingMenu 放到内容原来的位置.
 */
public class SlidingMenuHelper {
	private static final String KEY_OPEN = "SlidingMenuHelper.open";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View contentView;
	private ViewGroup.LayoutParams contentParams;
	private View menuView;
	private boolean attached = false;

	public SlidingMenuHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	/**
	 * 内容已在 activity 中: 用 SlidingMenu 替下它, 并恢复菜单的开关状态
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		// attached limits the swap to a single time, even if onPostCreate runs again.
		if (contentView != null && !attached) {
			attached = true;
			ViewGroup parent = (ViewGroup) contentView.getParent();
			int index = 0;
			if (parent != null) {
				// Keeping the index puts the SlidingMenu where the content stood among its
				// siblings.
				index = parent.indexOfChild(contentView);
				parent.removeView(contentView);
			}
			slidingMenu.setContent(contentView);
			if (parent != null) {
				// Uses the params given at registration, or else MATCH_PARENT (-1) in both
				// directions.
				parent.addView(slidingMenu, index, contentParams != null ? contentParams
						: new ViewGroup.LayoutParams(-1, -1));
			}
		}
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN, false)) {
			// The menu is restored without animation, so a recreated activity starts with it
			// already open.
			slidingMenu.showMenu(false);
		}
	}

	/**
	 * 在菜单和内容中查找 view
	 */
	public View findViewById(int id) {
		if (slidingMenu != null) {
			View v = slidingMenu.findViewById(id);
			if (v != null)
				return v;
		}
		// menuView is searched on its own when the SlidingMenu is absent or found nothing.
		return menuView != null ? menuView.findViewById(id) : null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
	}

	public void registerContentView(View v, ViewGroup.LayoutParams params) {
		contentView = v;
		contentParams = params;
	}

	public void setMenuView(View v, ViewGroup.LayoutParams params) {
		menuView = v;
		v.setLayoutParams(params);
		slidingMenu.setMenu(v);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	public void setSlidingEnabled(boolean b) {
		slidingMenu.setSlidingEnabled(b);
	}

	/**
	 * 菜单打开时返回键先关菜单
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return false;
	}
}
