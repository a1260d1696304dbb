/*
 * A FrameLayout whose touch interception simply defers to the default behaviour, so it takes no
 * events away from its children.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 手势布局类 <br />
 * 正常情况下此布局类不消费任何事件，保证事件正常派发 <br />
 *
 */
public class GestureLayout extends FrameLayout {

	public GestureLayout(Context context) {
		super(context);
	}

	public GestureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
