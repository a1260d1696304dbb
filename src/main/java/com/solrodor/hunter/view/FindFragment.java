/*
 * Shows three pull-to-refresh user lists as swipeable pages, with a dot indicator and a title that
 * follow the selected page. Each list has its own page counter, loading flag, adapter and no-data
 * view, all held in package fields. A refresh listener calls the matching load method, which
 * builds a request whose callback fills or extends the adapter, advances the counter and clears
 * the flag. onCreateView must run first, because every other method reads the views it creates.
 * Tapping the title cycles through the pages, and tapping a row opens that user's detail screen.
 */
package com.solrodor.hunter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.adapter.FindUserAdapter;
import com.solrodor.hunter.adapter.ViewListPagerAdapter;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.request.FindUsersRequest;
import com.solrodor.hunter.request.LocationUsersRequest;
import com.solrodor.hunter.request.RecentUsersRequest;
import com.solrodor.hunter.widget.HackyViewPager;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindFragment extends Fragment implements View.OnClickListener {

	private HackyViewPager viewPager;
	/**
	 * Each one is shown in place of its list when that list's adapter is null or empty;
	 * toggleEmptyView switches between the two.
	 */
	TextView noDataView1, noDataView2, noDataView3;
	private FrameLayout titleLayout;
	/**
	 * Holds the list pages in pager order; its size also sets how many dots initDots uses and the
	 * range selectPage accepts.
	 */
	private ArrayList<View> pages;
	SFListView listView1, listView2, listView3;
	/**
	 * These stay null until the first successful response for their list; the callbacks replace
	 * them on page 1 and append to them after that.
	 */
	FindUserAdapter adapter1, adapter2, adapter3;

	Context context;

	private TextView titleView;
	private TextView rightView;

	/** 当前页 */
	private int currentPage;
	/** 所有小圆点 */
	private ImageView[] dots;

	private String[] titles;
	private View rootView;
	/**
	 * Next page number to request for each list, starting at 1; a refresh resets it and each
	 * successful callback increments it.
	 */
	int page1 = 1, page2 = 1, page3 = 1;
	/**
	 * True while a request for that list is pending, so further refresh or load-more gestures
	 * return at once; both callback paths clear it.
	 */
	boolean loading1 = false, loading2 = false, loading3 = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is kept when the view is recreated; detaching it from its old parent lets
		// it be returned again, since a view can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {

			super.onCreateView(inflater, container, savedInstanceState);
			context = inflater.getContext();
			titles = new String[] {
					getString(R.string.find_label_same),
					getString(R.string.find_city_same),
					getString(R.string.find_register) };
			rootView = inflater.inflate(R.layout.find_ta_view, null);
			viewPager = (HackyViewPager) rootView.findViewById(R.id.vp_find);
			// initViews must run before the listener, pager and dot setup, because those steps
			// read the lists and pages it creates.
			initViews(inflater);
			initItemClickListeners();
			initViewPager();
			// 刷新数据
			listView2.autoRefresh();
			listView3.autoRefresh();
			listView1.autoRefresh();
			// Load-more stays off until a callback receives a non-empty page.
			listView2.setPullLoadEnable(false);
			listView1.setPullLoadEnable(false);
			listView3.setPullLoadEnable(false);
			initDots();
		}
		return rootView;
	}

	/** 设置标题 */
	private void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Refreshes the first list every time the fragment resumes; the other two lists are not
		// refreshed here.
		listView1.autoRefresh();
		super.onResume();
	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.dotslayout);
		ll.setVisibility(View.VISIBLE);
		// Expects the dots layout to hold at least one ImageView child per page; the disabled
		// state marks the selected dot, so dot 0 starts disabled and the rest enabled.
		dots = new ImageView[pages.size()];

		for (int i = 0; i < pages.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setVisibility(View.VISIBLE);
			dots[i].setEnabled(true);
		}

		currentPage = 0;
		dots[currentPage].setEnabled(false);// 选中状态
		setTitle(titles[currentPage]);
	}

	/**
	 * 设置当前页
	 */
	void selectPage(int position) {
		// Ignores out-of-range or already-current positions; otherwise it swaps the dot states and
		// updates the title. For example, moving from page 0 to page 2 enables dot 0 and disables
		// dot 2.
		if (position < 0 || position > pages.size() - 1
				|| currentPage == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);

		currentPage = position;
		this.setTitle(titles[currentPage]);
	}

	private void initViewPager() {
		ViewListPagerAdapter mAdapter = new ViewListPagerAdapter(pages);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@SuppressLint("NewApi")
	private void initViews(LayoutInflater inflater) {
		// title
		titleView = (TextView) rootView.findViewById(R.id.titleTv);
		titleLayout = (FrameLayout) rootView.findViewById(R.id.title_layout);
		titleLayout.setOnClickListener(this);
		rightView = (TextView) rootView.findViewById(R.id.rightTv);
		rightView.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(
				R.drawable.selector_title_btn_search);

		// setBackground exists from API 16 on; older versions need the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			rightView.setBackground(drawable);
		} else {
			rightView.setBackgroundDrawable(drawable);
		}
		rightView.setOnClickListener(new SearchClickListener(this));

		pages = new ArrayList<View>();
		// All three pages inflate the same layout, so each one holds its own list and no-data view
		// under the same ids.
		View view1 = inflater.inflate(R.layout.find_sf_listview, null);
		View view2 = inflater.inflate(R.layout.find_sf_listview, null);
		View view3 = inflater.inflate(R.layout.find_sf_listview, null);

		pages.add(view1);
		pages.add(view2);
		pages.add(view3);

		listView1 = (SFListView) view1.findViewById(R.id.sf_list_view);
		listView2 = (SFListView) view2.findViewById(R.id.sf_list_view);
		listView3 = (SFListView) view3.findViewById(R.id.sf_list_view);

		noDataView1 = (TextView) view1.findViewById(R.id.no_data_textview);
		noDataView2 = (TextView) view2.findViewById(R.id.no_data_textview);
		noDataView3 = (TextView) view3.findViewById(R.id.no_data_textview);

		noDataView1.setText(R.string.find_no_data);
		listView1.setAdapter(null);
		listView2.setAdapter(null);
		listView3.setAdapter(null);

		// Each list gets a listener tied to its own load method, so a gesture on one page never
		// touches another page's counter or flag.
		listView1.setListViewListener(new FindRefreshListener(this));
		listView2.setListViewListener(new LocationRefreshListener(this));
		listView3.setListViewListener(new RecentRefreshListener(this));
	}

	void initItemClickListeners() {
		listView1.setOnItemClickListener(new FindItemClickListener(this));

		listView2.setOnItemClickListener(new LocationItemClickListener(this));

		listView3.setOnItemClickListener(new RecentItemClickListener(this));
	}

	/**
	 * Builds the page request for the first list. A refresh sets the counter back to 1, so
	 * FindUsersCallback replaces the adapter instead of appending. For example, after pages 1 and
	 * 2 have loaded, page1 is 3, and a refresh asks for page 1 again.
	 */
	void loadFindUsers(boolean refresh) {
		if (loading1) {
			return;
		} else {
			loading1 = true;
		}

		if (refresh) {
			page1 = 1;
		}

		Map<String, Object> params = new HashMap<>();

		params.put("pageNo", page1 + "");

		FindUsersRequest request = new FindUsersRequest(
				((BaseActivity) context), params);
		request.setCallback(new FindUsersCallback(this));
	}

	final void loadLocationUsers(boolean refresh) {
		if (loading2) {
			return;
		} else {
			loading2 = true;
		}

		if (refresh) {
			page2 = 1;
		}

		Map<String, Object> params = new HashMap<>();

		params.put("pageNo", page2 + "");
		// Also sends the logged-in user's location, turned into a string by concatenation.
		UserLoginInfo info = ((BaseActivity) context).app.getUserLoginInfo();
		params.put("location", info.location + "");
		LocationUsersRequest request = new LocationUsersRequest(
				((BaseActivity) context), params);
		request.setCallback(new LocationUsersCallback(this));
	}

	final void loadRecentUsers(boolean refresh) {
		if (loading3) {
			return;
		} else {
			loading3 = true;
		}

		if (refresh) {
			page3 = 1;
		}

		Map<String, Object> params = new HashMap<>();

		params.put("pageNo", page3 + "");
		RecentUsersRequest request = new RecentUsersRequest(
				((BaseActivity) context), params);
		request.setCallback(new RecentUsersCallback(this));
	}

	/**
	 * Stops both the refresh and the load-more indicators, since a response can answer either
	 * gesture.
	 */
	protected void finishLoad(final SFListView listView) {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_layout:
		case R.id.titleTv:
			// Advances to the next page and wraps from the last page to the first; with three
			// pages, index 2 goes back to 0.
			int index = viewPager.getCurrentItem();
			if (index < viewPager.getAdapter().getCount() - 1) {
				viewPager.setCurrentItem(index + 1);
			} else {
				viewPager.setCurrentItem(0);
			}
			break;
		default:
			break;
		}
	}

	final void openUserDetail(int position, FindUserAdapter adapter) {
		if (adapter == null) {
			return;
		}

		// Row positions are offset by one: position 0 is not a user, and position p maps to
		// adapter item p - 1. With 5 users, positions 1 to 5 open users 0 to 4, while 0 and
		// anything from 6 up do nothing.
		if (position >= adapter.getCount() + 1 || position <= 0) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("user_id", ((FindUser) adapter.getItem(position - 1)).getUserId());
		bundle.putInt("type", 1);
		((BaseActivity) context).openActivity(HunterDetailInfoActivity.class,
				bundle);
	}

	public void toggleEmptyView(BaseAdapter adapter, View listView,
			View noDataView) {
		// A list whose requests have only failed still has a null adapter, so it shows its no-data
		// view.
		if (adapter == null || adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}
}
