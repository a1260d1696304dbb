/*
 * Adds a sliding side menu to an activity by passing lifecycle calls, content views and menu
 * commands to a SlidingMenuHelper created in onCreate. Every other override uses that helper, so
 * it must exist before anything else runs. Content set through setContentView is installed
 * normally and also registered with the helper. View lookups fall back to the helper when the
 * activity's own hierarchy has no view with the id. Key-up events go to the helper first and reach
 * the base activity only if the helper does not consume them.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solrodor.hunter.widget.slidingmenu.SlidingMenu;
import com.solrodor.hunter.widget.slidingmenu.SlidingMenuHelper;
import com.solrodor.hunter.widget.slidingmenu.SlidingMenuHost;

public abstract class BaseSlidingFragmentActivity extends BaseActivity
		implements SlidingMenuHost {
	private SlidingMenuHelper slidingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so any setContentView or findViewById reached during the
		// base class's onCreate already finds a non-null helper.
		this.slidingHelper = new SlidingMenuHelper(this);
		this.slidingHelper.onCreate(savedInstanceState);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// The helper is asked only when the normal lookup returns null, so ids in the activity's
		// own layout win.
		return v == null ? this.slidingHelper.findViewById(id) : v;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.slidingHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with a null parent, so the view carries no parent layout params; the overloads
		// below supply match-parent ones.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {

		// -1 is MATCH_PARENT for both width and height.
		setContentView(v, new ViewGroup.LayoutParams(-1, -1));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		// The base class installs the view first, then the helper is given the same view and
		// params.
		this.slidingHelper.registerContentView(v, params);
	}

	@Override
	public void setMenuContentViewById(int id) {
		setMenuContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setMenuContentView(View v) {
		setMenuView(v, new ViewGroup.LayoutParams(-1, -1));
	}

	@Override
	public void setMenuView(View v, ViewGroup.LayoutParams params) {
		this.slidingHelper.setMenuView(v, params);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return this.slidingHelper.getSlidingMenu();
	}

	@Override
	public void toggle() {
		this.slidingHelper.toggle();
	}

	/**
	 * Calls the superclass finish directly, so any finish override in a subclass is skipped.
	 */
	public void finishActivity() {
		super.finish();
	}

	@Override
	public void showMenu() {
		this.slidingHelper.showMenu();
	}

	@Override
	public void showContent() {
		this.slidingHelper.showContent();
	}

	@Override
	public void showSecondaryMenu() {
		this.slidingHelper.showSecondaryMenu();
	}

	@Override
	public void setSlidingEnabled(boolean b) {
		this.slidingHelper.setSlidingEnabled(b);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// True means the helper consumed the key, and the base activity never sees it.
		boolean b = this.slidingHelper.onKeyUp(keyCode, event);
		if (b)
			return b;

		return super.onKeyUp(keyCode, event);
	}
}
