/*
 * A GridView measured with an AT_MOST height of Integer.MAX_VALUE >> 2, so it grows tall enough
 * for all its rows instead of scrolling itself.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView implements MarkerInterface {

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
