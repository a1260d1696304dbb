/*
 * A HorizontalScrollView that adds only MarkerInterface and two constructors passing context and
 * attributes straight to the superclass.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class FHorizontalScrollView extends HorizontalScrollView implements MarkerInterface {

	public FHorizontalScrollView(Context context) {
		super(context);
	}

	public FHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
