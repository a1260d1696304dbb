package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 四方形布局
 *
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	/**
	 * The result is a square one side of which is the width. For example, a width of 100 gives a
	 * 100x100 layout, and children are measured against it exactly.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		final int childHeight = getMeasuredWidth();
		int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight,
				MeasureSpec.EXACTLY);

		super.onMeasure(childHeightSpec, childHeightSpec);
	}
}
