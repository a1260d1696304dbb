/*
 * Turns events from the attacher's GestureDetector into attacher calls. Scrolls become drags, a
 * confirmed single tap on the picture reports where it landed, and a double tap steps the zoom.
 */
package com.solrodor.hunter.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 单击回调 OnPhotoTapListener, 双击在最小、中等、最大缩放间切换, 放大后拖动
 */
class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PhotoViewAttacher attacher;

	PhotoGestureListener(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// GestureDetector reports distance as previous minus current position, so the values are
		// negated to move the picture with the finger.
		attacher.onDrag(-distanceX, -distanceY);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (attacher.photoTapListener != null) {
			RectF rect = attacher.getDisplayRect();
			if (rect != null) {
				final float x = e.getX(), y = e.getY();
				// 只在图片上的点击才回调
				if (rect.contains(x, y)) {
					// Example: a picture drawn from x 100 to 500 with a tap at 300 gives (300 -
					// 100) / 400 = 0.5.
					float xResult = (x - rect.left) / rect.width();
					float yResult = (y - rect.top) / rect.height();
					attacher.photoTapListener.onPhotoTap(attacher.imageView, xResult, yResult);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float scale = attacher.getScale();
		float x = e.getX();
		float y = e.getY();
		// Steps 1 to 1.75 to 3, then back to 1. Scales in between go to the next level up.
		if (scale < PhotoViewAttacher.MID_SCALE) {
			attacher.setScale(PhotoViewAttacher.MID_SCALE, x, y);
		} else if (scale < PhotoViewAttacher.MAX_SCALE) {
			attacher.setScale(PhotoViewAttacher.MAX_SCALE, x, y);
		} else {
			attacher.setScale(PhotoViewAttacher.MIN_SCALE, x, y);
		}
		return true;
	}
}
