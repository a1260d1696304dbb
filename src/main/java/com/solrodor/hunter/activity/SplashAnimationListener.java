/*
 * Chains the splash screen's animations through a shared counter in the activity. Each animation
 * start increments launchState. Each end checks the counter to decide which animation to play next
 * on the same view.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画监听指示器
 */
class SplashAnimationListener implements Animation.AnimationListener {
    final SplashActivity activity;
    private final View view;
    private final Animation inAnimation, outAnimation;

    SplashAnimationListener(SplashActivity activity, View img, Animation in, Animation out) {
        this.activity = activity;
        view = img;
        inAnimation = in;
        outAnimation = out;
    }

    @Override public void onAnimationStart(Animation animation) {
        // Every start of an animation that uses this listener advances the shared counter, and
        // onAnimationEnd reads it.
        activity.launchState++;
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }

    @Override public void onAnimationEnd(Animation animation) {
        // Trace, starting from 0: the first animation starts (1) and its end starts inAnimation;
        // that starts (2) and its end starts outAnimation; that starts (3) and its end matches no
        // case, so the chain stops.
        switch (activity.launchState) {
            case 1:
                view.startAnimation(inAnimation);
                break;
            case 2:
                view.startAnimation(outAnimation);
                break;
            default:
                break;
        }
    }

}
