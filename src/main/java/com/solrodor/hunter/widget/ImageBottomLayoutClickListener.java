/*
 * Forwards any click to the onBottomActionClick method of the ImageBottomLayout's activity, so
 * that activity decides what the bottom action does.
 */
package com.solrodor.hunter.widget;

import android.view.View;

class ImageBottomLayoutClickListener implements View.OnClickListener {
    final ImageBottomLayout layout;

    ImageBottomLayoutClickListener(ImageBottomLayout imageBottomLayout) {
        layout = imageBottomLayout;
    }

    @Override
    public void onClick(View view) {
        layout.activity.onBottomActionClick();
    }
}
