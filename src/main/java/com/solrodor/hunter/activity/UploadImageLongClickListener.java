/*
 * On a long press of an image in the upload grid, asks the adapter's activity to show the image
 * menu for the saved position.
 */
package com.solrodor.hunter.activity;

import android.view.View;

/**
 * 图片长按监听指示器
 */
class UploadImageLongClickListener implements View.OnLongClickListener {
    final UploadFormActivity.UploadImageAdapter adapter;
    private final int position;

    UploadImageLongClickListener(UploadFormActivity.UploadImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public boolean onLongClick(View v) {
        adapter.activity.showImageMenu(position);
        // Returning false reports the long press as not consumed.
        return false;
    }

}
