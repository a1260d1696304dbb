/*
 * Applies upload results and grid rebuilds for the publish screen. Messages 0 to 2 carry an
 * UploadTask in obj and set the status of that task's images: 3 for success, and 2 for failure or
 * error, which ImageRetryClickListener2 checks before retrying. Message 3 rebuilds the image grid
 * to fit the current list and then scrolls it.
 */
package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.solrodor.hunter.entity.vo.ImageUploadInfo;

import java.util.List;

class PublishImageHandler extends Handler {
    final HunterPublishInfoActivity activity;

    PublishImageHandler(HunterPublishInfoActivity publishInfoActivity) {
        super();
        activity = publishInfoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                updateImageStatus(message, 3, "图片上传成功");
                break;
            case 1:
                updateImageStatus(message, 2, "图片上传失败");
                break;
            case 2:
                updateImageStatus(message, 2, "图片上传异常");
                break;
            case 3:
                if (activity.uploadImages != null && activity.uploadImages.size() > 0) {
                    int count = activity.uploadImages.size();
                    activity.imageAdapter = activity.new ImageGridAdapter(activity.context, activity.uploadImages);
                    activity.imageGridView.setNumColumns(count);
                    // The grid is one row as wide as all the items plus the gaps between them; for
                    // example, 3 items of 100 with a gap of 10 give 320. -2 is WRAP_CONTENT
                    // height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((activity.imageItemSize * count) + activity.imageHorizontalSpace * (count - 1), -2);
                    activity.imageGridView.setLayoutParams(params);
                    activity.imageGridView.setAdapter(activity.imageAdapter);
                    // The scroll is posted 100 ms later so it runs after the new layout.
                    activity.imageViewerScrollView.postDelayed(new ImageScrollRunnable(this, count), 100L);
                }
                break;
        }
    }

    /**
     * Sets status on every image index returned for the task's cache key. With no list, nothing
     * changes.
     */
    private void updateImageStatus(Message message, int status, String text) {
        HunterPublishInfoActivity.UploadTask task;
        List positions;
        task = (HunterPublishInfoActivity.UploadTask) message.obj;
        positions = activity.findImagePositions(task.getCacheKey());
        if (positions == null)
            return;
        for (int index = 0; index < positions.size(); index++) {
            int position = ((Integer) positions.get(index)).intValue();
            // Entries of -1 are skipped, and the task is removed from tracking for each matching
            // position.
            if (position != -1) {
                ((ImageUploadInfo) activity.uploadImages.get(position)).status = status;
                activity.removeUploadTask(task, false);
                activity.imageAdapter.notifyDataSetChanged();
            }
        }
    }
}
