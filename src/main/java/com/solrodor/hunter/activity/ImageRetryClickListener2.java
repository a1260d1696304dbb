/*
 * Retries the upload of a grid image.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.ImageUploadInfo;

class ImageRetryClickListener2 implements android.view.View.OnClickListener {
    final HunterPublishInfoActivity.ImageGridAdapter adapter;
    private final int position;

    ImageRetryClickListener2(HunterPublishInfoActivity.ImageGridAdapter gridAdapter, int imagePosition) {
        super();
        adapter = gridAdapter;
        position = imagePosition;
    }

    @Override
    public void onClick(View view) {
        ImageUploadInfo image = (ImageUploadInfo) adapter.activity.uploadImages.get(position);
        // Only status 2, which PublishImageHandler sets after an upload failure or error, is
        // retried. The new task joins uploadTasks so it is tracked and removed like the others.
        if (image.status == 2) {
            HunterPublishInfoActivity.UploadTask task = adapter.activity.new UploadTask();
            adapter.activity.uploadTasks.add(task);
            task.execute(image.url, null, 0);
        }
    }
}
