/*
 * Shows a three-page swipeable introduction with a row of dots, in which the disabled dot marks
 * the current page. onCreate inflates the pages, hands them to GuidePagerAdapter and ties the dots
 * to the first three children of the dots layout; scroll callbacks then move the dot. When the
 * guide is started with extra type 1, it ends by opening AboutActivity once the last page is
 * reached. Otherwise the last page's startTv gets a GuideNextClickListener, and finishGuide
 * records that the first launch is over and opens LoginActivity.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private List<View> pages;
	private ImageView[] dotViews;
	private int currentPage;
	/**
	 * 1 when the guide was opened with extra type 1, otherwise 0.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("type")) {
			type = intent.getIntExtra("type", 0);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.guide_activity_one, null));
		pages.add(inflater.inflate(R.layout.guide_activity_two, null));
		pages.add(inflater.inflate(R.layout.guide_activity_three, null));

		pagerAdapter = new GuidePagerAdapter(pages);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		initDots();
	}

	/**
	 * *
	 * 
	 * @Description 初始化滑动标志圆点
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.dotslayout);
		// The dots layout must hold at least as many ImageView children as there are pages; dot i
		// is child i.
		dotViews = new ImageView[pages.size()];
		for (int i = 0; i < pages.size(); i++) {
			dotViews[i] = (ImageView) ll.getChildAt(i);
			dotViews[i].setEnabled(true);
		}
		currentPage = 0;
		dotViews[currentPage].setEnabled(false);
	}

	/**
	 * *
	 * 
	 * @Description 选择当前位置的dot
	 */
	private void selectDot(int position) {
		// Out-of-range positions and the page already marked are ignored, so repeated scroll
		// callbacks at one position change nothing.
		if (position >= 0 && position <= pages.size() - 1 && currentPage != position) {
			dotViews[position].setEnabled(false);
			dotViews[currentPage].setEnabled(true);
			currentPage = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// This check reads currentPage before selectDot below updates it. It therefore passes only
		// on a callback that arrives after the dot has already moved to the last page, with that
		// page at rest at a zero pixel offset.
		if (type == 1) {
			if (currentPage == 2) {
				if (position == 2 && positionOffsetPixels == 0) {
					Intent intent = new Intent(GuideActivity.this, AboutActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
					GuideActivity.this.finishWithAnimation();
				}
			}
		}
		// position is the first page currently displayed, so the dot follows the pages as they
		// scroll.
		selectDot(position);
	}

	@Override
	public void onPageSelected(int position) {
	}

	class GuidePagerAdapter extends PagerAdapter {
		private List<View> pageViews;
		final GuideActivity guideActivity = GuideActivity.this;

		public GuidePagerAdapter(List<View> pageViewsList) {
			pageViews = pageViewsList;
		}

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			if (position == pageViews.size() - 1) {
				// The lookup goes through the pager, which now contains the last page, so the
				// start button is wired whenever that page is instantiated.
				TextView startTv = (TextView) container.findViewById(R.id.startTv);
				startTv.setOnClickListener(new GuideNextClickListener(this));
			}
			return pageViews.get(position);
		}

		final void finishGuide() {
			// Stores is_first_launch as false under app_config before opening LoginActivity and
			// closing the guide.
			PreferenceUtils.saveBoolean(GuideActivity.this, "app_config", "is_first_launch", false);
			openActivity(LoginActivity.class);
			finishWithAnimation();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the pager restores no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
