/*
 * Passes each pinch step's scale factor and focus point to the attacher, which applies the step
 * only inside its zoom limits.
 */
package com.solrodor.hunter.widget.photoview;

import android.view.ScaleGestureDetector;

/**
 * 双指缩放
 */
class PhotoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final PhotoViewAttacher attacher;

	PhotoScaleListener(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		attacher.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}
}
