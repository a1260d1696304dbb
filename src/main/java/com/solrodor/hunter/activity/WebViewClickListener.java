/*
 * Handles clicks on the web page screen. Only the back icon is handled, and it closes the screen
 * with the exit animation. Other view ids are ignored.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.R;

/**
 * 网页监听
 */
class WebViewClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                activity.finishWithAnimation();
                break;
        }
    }

}
