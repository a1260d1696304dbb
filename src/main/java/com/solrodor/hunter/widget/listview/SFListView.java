/*
 * A ListView with pull-to-refresh at the top, and pull-up or tap to load more at the bottom.
 * onTouchEvent turns finger movement into the header's height or the footer's bottom margin. On
 * release it may start a refresh or a load through the ListViewListener, then springs the header
 * or footer back with a Scroller that computeScroll applies frame by frame. The caller ends each
 * action with stopRefresh or stopLoadMore, which clear the flags that block repeated callbacks.
 * The header is added in the constructor and the footer on the first setAdapter, so both count as
 * list positions.
 */
package com.solrodor.hunter.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.solrodor.hunter.R;

/**
 * 下拉刷新、上拉加载更多的 list view. 刷新头部占列表第0行, 所以条目位置从1开始.
 */
public class SFListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新、上拉加载更多的回调
	 */
	public interface ListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Values of scrollBack. They tell computeScroll whether the running Scroller animation drives
	 * the header height or the footer margin.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	// 上拉超过该距离松手即加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;
	// 拉动距离与显示距离之比
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Raw Y of the previous touch event. -1 means no gesture is being tracked, and the next event
	 * sets it first.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private ListViewListener listViewListener;

	private SFListViewHeader headerView;
	private int headerViewHeight;
	private boolean enablePullRefresh = true;
	/**
	 * Set from the start of a refresh until stopRefresh. While set, dragging no longer changes the
	 * header state, and a release does not call onRefresh again.
	 */
	private boolean pullRefreshing = false;

	private SFListViewFooter footerView;
	private boolean enablePullLoad;
	/**
	 * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable. While set, it blocks
	 * a second onLoadMore.
	 */
	private boolean pullLoading;
	private boolean footerAdded = false;

	/**
	 * Updated by onScroll. When the last visible position equals totalItemCount - 1, the footer
	 * row is on screen.
	 */
	private int totalItemCount;
	private int scrollBack;

	private View bottomView;

	public SFListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public SFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public SFListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list's own scroll events come here. The caller's listener is stored by the
		// overridden setOnScrollListener and receives the events forwarded from onScroll and
		// onScrollStateChanged.
		super.setOnScrollListener(this);

		headerView = new SFListViewHeader(context);
		headerViewHeight = context.getResources().getDimensionPixelSize(
				R.dimen.sf_list_view_refresh_height);
		addHeaderView(headerView);

		footerView = new SFListViewFooter(context);
		// 默认不能加载更多, 底部隐藏
		footerView.hide();
		footerView.setOnClickListener(new SFListViewFooterClickListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次, 且在最后
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setListViewListener(ListViewListener l) {
		listViewListener = l;
	}

	public void setRefreshListener(ListViewListener l) {
		setListViewListener(l);
	}

	public void setOnRefreshListener(ListViewListener l) {
		setListViewListener(l);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * 开启或关闭下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enablePullRefresh) {
			// Collapses a header that may be showing; onTouchEvent then stops growing it.
			headerView.setVisiableHeight(0);
		}
	}

	public void setRefreshEnabled(boolean enable) {
		setPullRefreshEnable(enable);
	}

	public void setPullRefreshEnabled(boolean enable) {
		setPullRefreshEnable(enable);
	}

	/**
	 * 开启或关闭上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			// pullLoading is cleared in both branches. A later stopLoadMore then does nothing, and
			// once loading is enabled the next pull can call onLoadMore again.
			pullLoading = false;
			footerView.hide();
		} else {
			pullLoading = false;
			footerView.show();
			footerView.setState(SFListViewFooter.STATE_NORMAL);
		}
	}

	public void setLoadMoreEnabled(boolean enable) {
		setPullLoadEnable(enable);
	}

	public void setPullLoadEnabled(boolean enable) {
		setPullLoadEnable(enable);
	}

	/**
	 * 还有更多数据时才能加载更多
	 */
	public void setHasMore(boolean hasMore) {
		// false hides the footer and stops pull-up loads; true shows the footer in its normal
		// state.
		setPullLoadEnable(hasMore);
	}

	/**
	 * 显示刷新头部并回调 onRefresh
	 */
	public void startRefresh() {
		pullRefreshing = true;
		headerView.setVisiableHeight(headerViewHeight);
		headerView.setState(SFListViewHeader.STATE_REFRESHING);
		// Scrolls to the top so the header can be seen. Unlike a release in onTouchEvent, this
		// runs whether or not pull refresh is enabled or a refresh is already running.
		setSelection(0);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	public void autoRefresh() {
		startRefresh();
	}

	public void refresh() {
		startRefresh();
	}

	/**
	 * 结束刷新, 收起头部
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setState(SFListViewHeader.STATE_NORMAL);
			// resetHeaderHeight now sees pullRefreshing as false, so it animates the header all
			// the way down to 0.
			resetHeaderHeight();
		}
	}

	public void finishRefresh() {
		stopRefresh();
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setState(SFListViewFooter.STATE_NORMAL);
		}
	}

	public void finishLoadMore() {
		stopLoadMore();
	}

	/**
	 * 结束刷新和加载更多
	 */
	public void reset() {
		stopRefresh();
		stopLoadMore();
	}

	/**
	 * 上次刷新时间
	 */
	public void setRefreshTime(String time) {
		headerView.timeTextView.setText(time);
	}

	/**
	 * 列表下方浮着的底栏: 列表底部留出它的高度, 最后一行不被遮住
	 */
	public void setBottomView(ViewGroup view) {
		bottomView = view;
		// Rows may draw into the bottom padding. They stay visible behind the floating bar, while
		// the last row can still scroll clear of it.
		setClipToPadding(false);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (bottomView != null) {
			// A bar in any state other than VISIBLE takes no space. setPadding runs only when the
			// value differs, which avoids another layout pass on every onLayout.
			int bottom = bottomView.getVisibility() == View.VISIBLE ? bottomView.getHeight() : 0;
			if (bottom != getPaddingBottom()) {
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
			}
		}
		super.onLayout(changed, l, t, r, b);
	}

	private void updateHeaderHeight(float delta) {
		// Example with headerViewHeight 120: a header at 100 moved by 36 px of finger grows by 36
		// / 1.8 = 20 to 120 and stays NORMAL. One more pixel passes 120 and the state becomes
		// READY.
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (enablePullRefresh && !pullRefreshing) {
			// 超过头部高度松手即刷新
			if (headerView.getVisiableHeight() > headerViewHeight) {
				headerView.setState(SFListViewHeader.STATE_READY);
			} else {
				headerView.setState(SFListViewHeader.STATE_NORMAL);
			}
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		// 刷新中且头部未完全显示时不动
		if (pullRefreshing && height <= headerViewHeight) {
			return;
		}
		int finalHeight = 0;
		// A refresh pulled past full height springs back to exactly headerViewHeight; otherwise
		// the header closes to 0. Example: height 200 while refreshing, with a header height of
		// 120, scrolls from 200 by -80.
		if (pullRefreshing && height > headerViewHeight) {
			finalHeight = headerViewHeight;
		}
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The pull is stored as the footer's bottom margin, and setBottomMargin ignores negative
		// sums, so the margin stops at 0. Example: a margin of 40 plus 18 gives 58, which is above
		// 50, so the footer becomes READY.
		int height = footerView.getBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				footerView.setState(SFListViewFooter.STATE_READY);
			} else {
				footerView.setState(SFListViewFooter.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * 显示加载中并回调 onLoadMore
	 */
	void startLoadMore() {
		// Returns at once when loading is off or a load is already running, so taps and releases
		// cannot start overlapping loads.
		if (!enablePullLoad || pullLoading)
			return;
		pullLoading = true;
		footerView.setState(SFListViewFooter.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN was not seen here, so a delta is never measured from
		// -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is divided by OFFSET_RADIO: 18 px of finger shows as 10 px. The header is
			// checked first, and the footer gets the move only when the header branch does not
			// apply.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 第一行可见, 下拉显示头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// 最后一行可见, 上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any action other than down or move ends the gesture. A header pulled past its full
			// height starts a refresh, a footer pulled past PULL_LOAD_MORE_DELTA starts a load,
			// and both then spring back.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !pullRefreshing
						&& headerView.getVisiableHeight() > headerViewHeight) {
					pullRefreshing = true;
					headerView.setState(SFListViewHeader.STATE_REFRESHING);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame writes its current Y into the view that scrollBack
		// names, then asks for another frame.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 头部和底部也计入
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
