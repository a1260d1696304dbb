/*
 * Captures an image view, a RotateBitmap and a reset flag so that setImageRotateBitmap can be
 * called later, for example when the runnable is posted to a handler.
 */
package com.solrodor.hunter.common.utils;

class SetImageRunnable implements Runnable {
	final ImageViewTouchBase view;

	SetImageRunnable(ImageViewTouchBase baseImageView,
			RotateBitmap bitmap, boolean initial) {
		view = baseImageView;
		rotateBitmap = bitmap;
		reset = initial;
	}

	public void run() {
        view.setImageRotateBitmap(rotateBitmap, reset);
    }
    
    private final RotateBitmap rotateBitmap;

    private final boolean reset;
}
