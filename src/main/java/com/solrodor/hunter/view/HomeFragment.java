/*
 * Shows two pull-to-refresh lists as swipeable pages, with a dot indicator, a title that follows
 * the page and a search button. Which page opens, and which list refreshes, depends on the
 * logged-in user's type; it is read at creation and again on resume when a flag is set. Each list
 * has a page counter and a loading flag, and loadHunters and loadNeeders build requests whose
 * callbacks update them. A recommendation saved in preferences adds a clickable banner header to
 * both lists. Scroll positions are saved on pause and restored on resume.
 */
package com.solrodor.hunter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.SearchActivity;
import com.solrodor.hunter.adapter.HunterListAdapter;
import com.solrodor.hunter.adapter.ViewListPagerAdapter;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.vo.RecommendListBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.request.HunterListRequest;
import com.solrodor.hunter.request.HunterListRequest2;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.HackyViewPager;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener {

	private HackyViewPager viewPager;
	/**
	 * Images shown on each page when it has no data; tapping one runs the listener set for it in
	 * initViews.
	 */
	ImageView noDataReloadView1, noDataReloadView2;
	private FrameLayout titleLayout;
	private ArrayList<View> pages;
	SFListView listView1, listView2;
	HunterListAdapter adapter1, adapter2;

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
	 * Next page to request for each list, which a refresh resets to 1; while a request is pending,
	 * the loading flag makes a second load return at once.
	 */
	int page1 = 1, page2 = 1;
	boolean loading1 = false, loading2 = false;
	String searchCondition = "";
	String maxId = "";
	String minId = "";
	/**
	 * This value is sent to the search screen plus one, so the default of 0 becomes type 1.
	 */
	int searchType = 0;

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
			titles = new String[] { getString(R.string.home_hunter),
					getString(R.string.home_needer) };
			rootView = inflater.inflate(R.layout.home_fragment_view, null);
			viewPager = (HackyViewPager) rootView.findViewById(R.id.vp_find);
			initViews(inflater);
			initViewPager();
			initDots();
			showRecommendBanner();
			
			// A type of 1 opens the second page and refreshes its list, and any other positive
			// type opens the first page and refreshes that list. With no user, or a type of 0 or
			// less, the pager stays on page 0 and nothing refreshes.
			UserLoginInfo info = ((BaseActivity) getActivity()).app.getUserLoginInfo();
			if (info != null && info.type > 0) {
				if (info.type == 1) {
					viewPager.setCurrentItem(1);
					listView2.autoRefresh();
				} else {
					viewPager.setCurrentItem(0);
					listView1.autoRefresh();
				}
			} 
		}
		return rootView;
	}

	/**
	 * 显示应用推荐
	 */
	public void showRecommendBanner() {
		// Does nothing unless a recommendation JSON string is stored in the app_config
		// preferences.
		String appRecommend = PreferenceUtils.getString2(context,
				"app_config", "app_recommend", "");
		if (!TextUtils.isEmpty(appRecommend)) {
			RecommendListBean recommendBean = JsonUtils.fromJson(appRecommend, RecommendListBean.class);
			Bitmap icon = null;
			icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.home_recommend);
			int height1 = icon.getHeight();
			int width = icon.getWidth();
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			int density = (int) (10 * metrics.density);
			// The banner height is one fifth of the screen width minus 10 dp. For example, a
			// screen 1080 px wide at density 3 gives (1080 - 30) * 0.2 = 210 px.
			int height2 = (int) ((metrics.widthPixels - density) * 0.2);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height2);
			// Two image views are needed because a view can be attached to only one list.
			NetworkImageView networkImageView1 = new NetworkImageView(context);
			//实例化一个
			NetworkImageView networkImageView2 = new NetworkImageView(context);
			//给两个设置相同的属性
			networkImageView1.setLayoutParams(layoutParams);
			networkImageView2.setLayoutParams(layoutParams);
			networkImageView1.setImageUrl(UrlConfig.getImageBaseUrl(context)
					+ recommendBean.getPicture(), ImageLoaderFactory.getInstance(
					(BaseActivity) context).getImageLoader());
			networkImageView2.setImageUrl(UrlConfig.getImageBaseUrl(context)
					+ recommendBean.getPicture(), ImageLoaderFactory.getInstance(
					(BaseActivity) context).getImageLoader());
			networkImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			networkImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The headers are added before the adapter is set, which ListView requires on older
			// Android versions.
			listView1.addHeaderView(networkImageView1);
			listView2.addHeaderView(networkImageView2);
			listView1.setAdapter(null);
			listView2.setAdapter(null);
			// Both banners share one listener that holds the parsed recommendation.
			View.OnClickListener listener = new RecommendItemClickListener(this, recommendBean);
			networkImageView1.setOnClickListener(listener);
			networkImageView2.setOnClickListener(listener);
		}
	}

	public void refreshLists() {
		listView1.autoRefresh();
		listView2.autoRefresh();
	}


	/** 设置标题 */
	private void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setOnClickListener(this);
	}


	/**
	 * Expects the dots layout to hold at least one ImageView child per page; a disabled dot marks
	 * the selected page, starting at page 0.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.dotslayout);
		ll.setVisibility(View.VISIBLE);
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
		// Ignores out-of-range or already-current positions; otherwise it enables the old dot,
		// disables the new one and updates the title.
		if (position < 0 || position > pages.size() - 1
				|| currentPage == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);

		currentPage = position;
		this.setTitle(titles[currentPage]);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initViewPager() {
		ViewListPagerAdapter mAdapter = new ViewListPagerAdapter(pages);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener2(this));
	}

	@SuppressLint("NewApi")
	private void initViews(LayoutInflater inflater) {
		// title
		titleView = (TextView) rootView.findViewById(R.id.titleTv);
		rightView = ((TextView) rootView.findViewById(R.id.rightTv));
		titleLayout = (FrameLayout) rootView.findViewById(R.id.title_layout);
		titleLayout.setOnClickListener(this);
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

		rightView.setOnClickListener(this);

		View view1 = inflater.inflate(R.layout.single_sf_listview, null);
		View view2 = inflater.inflate(R.layout.single_sf_listview, null);

		listView1 = (SFListView) view1.findViewById(R.id.sf_list_view);
		listView2 = (SFListView) view2.findViewById(R.id.sf_list_view);

		noDataReloadView1 = (ImageView) view1
				.findViewById(R.id.no_data_reload_iv);
		noDataReloadView2 = (ImageView) view2
				.findViewById(R.id.no_data_reload_iv);

		pages = new ArrayList<View>();
		pages.add(view1);
		pages.add(view2);

		// Each list gets its own pull listener, and each page's reload image gets a different
		// click listener.
		listView1.setListViewListener(new PrimaryListListener(this));
		listView2.setListViewListener(new SecondaryListListener(this));

		noDataReloadView1.setOnClickListener(new ShowListClickListener(this));

		noDataReloadView2.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * First visible row and its top offset for each list, saved in onPause and applied in
	 * onResume.
	 */
	int scrollPosition1, scrollOffset1, scrollPosition2, scrollOffset2;

	@Override
	public void onResume() {
		super.onResume();
		HunterApplication app = ((BaseActivity) getActivity()).app;
		UserLoginInfo info = app.getUserLoginInfo();
		// When the new_hunter flag is set and the user's type is positive, the flag is cleared and
		// both lists refresh. Here type 1 shows page 0 and other types show page 1. With a type of
		// 0 or less, the flag stays set for a later resume.
		if (app.getFlag("new_hunter") && info != null) {
			if (info.type > 0) {
				app.setFlag("new_hunter", false);
				if (info.type == 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(1);
				}
				refreshLists(); 
			}
		} 

		// Tells the pager its pages may have changed before the saved scroll positions are
		// applied.
		viewPager.getAdapter().notifyDataSetChanged();

		// Before the first pause, all four saved values are 0, so both lists start at the top.
		listView1.setSelectionFromTop(scrollPosition1, scrollOffset1);

		listView2.setSelectionFromTop(scrollPosition2, scrollOffset2);
	}

	@Override
	public void onPause() {
		super.onPause();
		scrollPosition1 = listView1.getFirstVisiblePosition();

		scrollPosition2 = listView2.getFirstVisiblePosition();

		View v1 = listView1.getChildAt(0);
		// The first child's top is the offset of the first visible row; it is negative when that
		// row is partly scrolled off, and 0 when the list has no children.
		scrollOffset1 = (v1 == null) ? 0 : v1.getTop();

		View v2 = listView2.getChildAt(0);
		scrollOffset2 = (v2 == null) ? 0 : v2.getTop();
	}

	/**
	 * Builds the request for the first list. pageNo and a pageSize of 20 are sent as integers,
	 * condition only when it is non-empty, and maxId and minId always, even when empty. A refresh
	 * resets the page to 1 first.
	 */
	final void loadHunters(boolean isRefresh, String condition, String maxId,
			String minId, boolean isFirstLoad) {
		if (loading1) {
			return;
		} else {
			loading1 = true;
		}

		if (isRefresh) {
			page1 = 1;
		}

		Map<String, Object> params = new HashMap<>();
		params.put("pageNo", page1);
		params.put("pageSize", 20);

		if (!TextUtils.isEmpty(condition)) {
			params.put("condition", condition);
		}

		params.put("maxId", maxId);
		params.put("minId", minId);
		HunterListRequest request = new HunterListRequest(
				(BaseActivity) context, params);
		request.setCallback(new FirstListLoadCallback(this));
	}

	final void loadNeeders(boolean isRefresh, String condition, String maxId,
			String minId, boolean isFirstLoad) {
		if (loading2) {
			return;
		} else {
			loading2 = true;
		}

		if (isRefresh) {
			page2 = 1;
		}

		Map<String, Object> params = new HashMap<>();
		params.put("pageNo", page2);
		params.put("pageSize", 20);

		if (!TextUtils.isEmpty(condition)) {
			params.put("condition", condition);
		}

		params.put("maxId", maxId);

		params.put("minId", minId);

		// Only a first load shows a loading dialog, which touching outside cannot dismiss; the
		// dialog, or null, is passed to the callback.
		LoadingDialog dialog = null;
		if (isFirstLoad) {
			dialog = new LoadingDialog(context,
					getString(R.string.app_loading));
		}
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		HunterListRequest2 request2 = new HunterListRequest2(
				(BaseActivity) context, params);
		request2.setCallback(new SecondListLoadCallback(this, dialog));
	}

	protected void finishLoad(final SFListView listView) {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout:
		case R.id.titleTv:
			int index = viewPager.getCurrentItem();
			// With two pages, the title tap toggles between index 0 and index 1.
			if (index < viewPager.getAdapter().getCount() - 1) {
				viewPager.setCurrentItem(index + 1);
			} else {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.rightTv:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			// The type extra is searchType plus one, so with the default of 0 the search opens
			// with type 1.
			intent.putExtra("type", searchType + 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


}
