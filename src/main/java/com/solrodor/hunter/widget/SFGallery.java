/*
 * Shifts every Gallery child horizontally by the same amount through static transformations, and
 * disables fling. onSizeChanged, while its flag is clear, stores the width as the item width and
 * sets the flag; the next transformation pass then reads the first child's width and left padding,
 * and every pass applies a camera translation built from those values.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class SFGallery extends Gallery {

	private Camera mCamera = new Camera();
	private int mItemWidth;
	private static int mChildWidth;
	private static int mChildPaddingLeft;
	private int mOffset;
	private boolean mResized;

	public SFGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public SFGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public SFGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		mCamera.save();
		Matrix imageMatrix = t.getMatrix();
		if (mResized) {
			mChildWidth = this.getChildAt(0).getWidth();
			mChildPaddingLeft = this.getChildAt(0).getPaddingLeft();
			mResized = false;
		}

		// For a 400 px gallery with a 300 px child padded 10 px and zero offset, x is 150 + 10 + 0
		// - 200 = -40, moving each child 40 px left.
		mCamera.translate(mChildWidth / 2 + mChildPaddingLeft + mOffset - mItemWidth / 2, 0.0f,0f);
		mCamera.getMatrix(imageMatrix);
		mCamera.restore();

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!mResized) {
			mItemWidth = w;
			this.getLayoutParams().width = mItemWidth;
			mResized = true;
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Returning false ignores the fling, so no momentum scroll starts.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

}
