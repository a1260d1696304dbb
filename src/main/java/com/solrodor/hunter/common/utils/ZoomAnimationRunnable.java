/*
 * Animates a zoom as a chain of self-reposting frames: each run measures the time since startTime,
 * sets the scale linearly and calls zoomTo about a fixed center, then posts itself to the view's
 * handler until durationMs has passed.
 */
package com.solrodor.hunter.common.utils;

class ZoomAnimationRunnable implements Runnable {
	final ImageViewTouchBase view;

	ZoomAnimationRunnable(ImageViewTouchBase baseImageView, float durationMs,
			long time, float startScale, float deltaScale, float centerX,
			float centerY) {
		view = baseImageView;
		this.durationMs = durationMs;
		startTime = time;
		this.startScale = startScale;
		// deltaScale is stored as a scale change per millisecond, not as an end scale.
		targetScale = deltaScale;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	private final float durationMs;

    private final long startTime;

    private final float startScale;

    private final float targetScale;

    private final float centerX;

    private final float centerY;

    public void run() {
        long now = System.currentTimeMillis();
        
        // Capping elapsed time at durationMs makes the last frame land exactly on the end scale:
        // start 1, rate 0.002 and duration 500 give 1.5 at 250 ms and 2.0 from 500 ms on, when
        // reposting stops.
        float currentMs = Math.min(durationMs, now - startTime);
        float target = startScale + (targetScale * currentMs);
        // 缩放
        view.zoomTo(target, centerX, centerY);

        if (currentMs < durationMs) {
            view.handler.post(this);
        }
    }
}
