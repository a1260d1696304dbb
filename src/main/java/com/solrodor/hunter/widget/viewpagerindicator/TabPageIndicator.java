/*
 * Keeps a row of tabs in step with a ViewPager: one TextView per adapter page, inside a
 * LinearLayout that this HorizontalScrollView scrolls. setViewPager must come first, since it
 * makes this the pager's page-change listener and builds the tabs, and notifyDataSetChanged and
 * setCurrentItem rely on the bound pager. Selection goes both ways through setCurrentItem: a tab
 * click moves the pager, and a swipe arrives in onPageSelected. Page events are passed on to the
 * listener given to setOnPageChangeListener.
 */
package com.solrodor.hunter.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.AppResources;

/**
 * ViewPager 的标签栏: 每页一个标签 (页标题), 当前页的标签选中, 点标签翻到该页.
 * 标签的样式取主题的 vpiTabPageIndicatorStyle.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Filling the viewport stretches the tab row to the full width when the tabs are narrower
		// than it.
		setFillViewport(true);

		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public LinearLayout getTabLayout() {
		return tabLayout;
	}

	public void setViewPager(ViewPager view) {
		// Binding the same pager again does not rebuild the tabs.
		if (viewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		// This replaces the pager's own listener, so other code has to listen through
		// setOnPageChangeListener.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 按 adapter 的页数和标题重建标签
	 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		// Clamps a selection that lies past the new end; for example, index 4 with 3 pages becomes
		// 2, and with 0 pages it becomes -1 and nothing is selected.
		if (selectedTabIndex >= count) {
			selectedTabIndex = count - 1;
		}
		if (count > 0) {
			setCurrentItem(selectedTabIndex);
		}
		requestLayout();
	}

	private void addTab(int index, CharSequence text) {
		TextView tabView = new TextView(getContext(), null, AppResources.AttrRes.vpiTabPageIndicatorStyle);
		tabView.setGravity(Gravity.CENTER);
		tabView.setText(text);
		tabView.setFocusable(true);
		tabView.setOnClickListener(new TabClickListener(this, index));
		// Width 0 with weight 1 shares the row's width equally among the tabs.
		tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedTabIndex = item;
		viewPager.setCurrentItem(item);

		final int tabCount = tabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			// Example: in a scroll view 1080 wide, a tab at left 900 that is 200 wide gives 900 -
			// 440 = 460, which puts the tab in the middle.
			if (isSelected) {
				// 选中的标签滚到中间
				smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
