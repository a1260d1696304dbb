package com.solrodor.hunter.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A ViewGroup that lays out its child views horizontally and allows
 * horizontally "flinging" to switch between pages.
 */
public class ScrollTabContainer extends ViewGroup {
	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;
	private static final int MIN_FLING_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	private int initialPage = 0;

	private int touchState = STATE_IDLE;
	private float lastTouchX;
	private int touchSlop;
	private int currentPage;

	private OnPageChangeListener pageListener;

	public interface OnPageChangeListener {
		/**
		 * Indicates that the current page of the container has changed.
		 * 
		 * @param currentPage
		 *            the currently-active page of the container.
		 * @param pageCount
		 *            the total number of pages in the container.
		 */
		void onPageSelected(int currentPage, int pageCount);
	}

	public ScrollTabContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentPage = initialPage;
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	public ScrollTabContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int childLeft = 0;
			final int count = getChildCount();

			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					final int childWidth = child.getMeasuredWidth();
					child.layout(childLeft, 0, childLeft + childWidth,
							child.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		scrollTo(currentPage * width, 0);
	}

	/**
	 * According to the position of current layout scroll to correct page
	 */
	public void snapToNearestPage() {
		final int whichPage = (getScrollX() + (getWidth() / 2)) / getWidth();
		smoothScrollToPage(whichPage);
	}

	public void smoothScrollToPage(int whichPage) {
		final int newPage = Math
				.max(0, Math.min(whichPage, getChildCount() - 1));

		if (getScrollX() == (newPage * getWidth())) {
			return;
		}

		final int delta = newPage * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

		currentPage = newPage;

		if (null != pageListener) {
			pageListener.onPageSelected(currentPage, getChildCount());
		}

		invalidate();
	}

	/**
	 * Set the active page of the ScrollTabContainer. If the ScrollTabContainer
	 * has already been laid out, the ScrollTabContainer will immediately snap
	 * to the provided page. Otherwise, the page will be set once the
	 * ScrollTabContainer is laid out.
	 * 
	 * @param currentPage
	 *            The page index to set as the current page.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = Math.max(0,
				Math.min(currentPage, getChildCount() - 1));
		scrollTo(this.currentPage * getWidth(), 0);
	}

	/**
	 * Return the index of the currently active page.
	 * 
	 * @return The index of the currently active page.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastTouchX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastTouchX - x);
			lastTouchX = x;
			scrollBy(deltaX, 0);
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);

			final int velocityX = (int) velocityTracker.getXVelocity();

			if (velocityX > MIN_FLING_VELOCITY && currentPage > 0) {
				smoothScrollToPage(currentPage - 1);
			} else if (velocityX < -MIN_FLING_VELOCITY
					&& currentPage < (getChildCount() - 1)) {
				smoothScrollToPage(currentPage + 1);
			} else {
				snapToNearestPage();
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			touchState = STATE_IDLE;
			break;

		case MotionEvent.ACTION_CANCEL:
			touchState = STATE_IDLE;
			break;
		}

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != STATE_IDLE)) {
			return true;
		}

		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			touchState = scroller.isFinished() ? STATE_IDLE : STATE_DRAGGING;
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastTouchX - x);

			if (xDiff > touchSlop) {
				touchState = STATE_DRAGGING;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = STATE_IDLE;
			break;
		}

		return touchState != STATE_IDLE;
	}

	/**
	 * Register a callback to be notified when a different page of the
	 * ScrollTabContainer becomes active. Calls to
	 * {@link #setCurrentPage(int)} will not trigger this callback.
	 * 
	 * @param listener
	 *            the callback to be notified.
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageListener = listener;
	}

	public void notifyPageChanged() {
		if (null != pageListener) {
			pageListener.onPageSelected(initialPage, getChildCount());
		}
	}
}
