/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class and reports no interception, so the event
 * passes on to children instead of crashing the app.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸拦截时异常的 view pager
 *
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
