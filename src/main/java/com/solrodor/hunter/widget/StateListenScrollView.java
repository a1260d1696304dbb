/*
 * A ScrollView that reports each scroll change to an optional listener as either still scrolling
 * or ended. onTouchEvent records whether the finger has been lifted, and onScrollChanged combines
 * that flag with the size of the step.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 带状态监听的scroll view
 *
 */
public class StateListenScrollView extends ScrollView {

	public interface OnScrollStateListener {
		void onScrolling();

		void onScrollEnd();
	}

	private OnScrollStateListener scrollListener = null;

	private boolean touchReleased = false;

	public StateListenScrollView(Context context) {
		super(context);
	}

	public StateListenScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateListenScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(OnScrollStateListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchReleased = false;
			break;
		case MotionEvent.ACTION_UP:
			touchReleased = true;
			break;
		}

		return super.onTouchEvent(ev);
	}

	// 手指抬起且滚动距离很小时视为滚动结束
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != scrollListener) {
			// After the finger lifts, a step from 300 to 303 reports onScrollEnd while 300 to 320
			// reports onScrolling; an end is only detected when another scroll change arrives, and
			// may be reported more than once.
			if (Math.abs(t - oldt) <= 5 && touchReleased) {
				scrollListener.onScrollEnd();
			} else {
				scrollListener.onScrolling();
			}
		}
	}
}
