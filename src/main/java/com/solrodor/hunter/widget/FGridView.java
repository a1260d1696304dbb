/*
 * A GridView with only pass-through constructors that also implements MarkerInterface, so it
 * behaves exactly like its superclass.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FGridView extends GridView implements MarkerInterface {

	public FGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FGridView(Context context) {
		super(context);
	}
}
