/*
 * Dismisses the popup when its animation ends; the start and repeat callbacks do nothing, so the
 * popup stays open until the animation's last run has finished.
 */
package com.solrodor.hunter.widget;

import android.view.animation.Animation;

/**
 * Closes the popup once its animation has played.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final AddAnimationPopup popup;

    AnimationEndListener(AddAnimationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
