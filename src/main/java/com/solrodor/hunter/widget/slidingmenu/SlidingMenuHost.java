/*
 * Declares the calls an activity hosting a SlidingMenu offers: setting views by id or by View,
 * reaching the SlidingMenu, opening, closing or toggling it, and switching dragging on or off.
 */
package com.solrodor.hunter.widget.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * 带侧滑菜单的 activity: 内容用 setContentView, 菜单用 setMenu* 设置.
 */
public interface SlidingMenuHost {
	void setMenuContentViewById(int id);

	void setMenuContentView(View v);

	void setMenuView(View v, ViewGroup.LayoutParams params);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showMenu();

	void showContent();

	void showSecondaryMenu();

	void setSlidingEnabled(boolean b);
}
