/*
 * Deletes one image from the upload form from the image menu. It closes and clears the menu
 * dialog, checks the saved position against the current list and asks the activity to remove that
 * image.
 */
package com.solrodor.hunter.activity;

import android.view.View;

/**
 * 添加图片删除监听指示器
 */
class UploadImageDeleteListener implements View.OnClickListener {
    final UploadFormActivity activity;
    private final int position;

    UploadImageDeleteListener(UploadFormActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // The menu closes before the bounds check, so it goes away even when the position is out
        // of range and nothing is removed.
        activity.imageMenuDialog.dismiss();
        activity.imageMenuDialog = null;
        int imageSize = activity.imageList.size();
        // The position was saved when the menu was built, so it is checked against the list size
        // now. An out-of-range index returns without removing anything.
        if (position < 0 || position >= imageSize) {
            return;
        }
        activity.removeImage(position);
    }

}
