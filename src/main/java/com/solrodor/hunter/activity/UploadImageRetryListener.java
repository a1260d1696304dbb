/*
 * Restarts the upload of one failed image. Only an image with status 2, the value
 * UploadResultHandler sets on failure or error, is retried. A new UploadTask is added to the
 * activity's pending tasks and started on the image's URL.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.ImageUploadInfo;

/**
 * 图片重试监听指示器
 */
class UploadImageRetryListener implements View.OnClickListener {
    final UploadFormActivity.UploadImageAdapter adapter;
    private final int position;

    UploadImageRetryListener(UploadFormActivity.UploadImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        ImageUploadInfo imageInfo = adapter.activity.imageList.get(position);
        // Images that are uploading or already uploaded (status 3) are left alone, so a tap does
        // not start a second upload.
        if (imageInfo.status != 2) {
            return;
        }

        UploadFormActivity.UploadTask uploadTask = adapter.activity.new UploadTask();
        // The task is registered before it starts so the activity can track it, and
        // UploadResultHandler removes it when the result arrives.
        adapter.activity.pendingTasks.add(uploadTask);
        uploadTask.execute(imageInfo.url, null, 0);
    }

}
