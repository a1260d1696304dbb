package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.solrodor.hunter.entity.vo.ImageUploadInfo;

import java.util.List;

/**
 * Runs on the looper it was created on. message.what picks the action: 0 to 2 report an upload
 * result, and 3 rebuilds the image strip.
 */
class PublishImageHandler extends Handler {
    final HunterPublishInfoActivity activity;

    PublishImageHandler(HunterPublishInfoActivity hunterpublishinfoactivity) {
        super();
        activity = hunterpublishinfoactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Status 3 marks uploaded images. Failure and error both set status 2, the only
                // status the retry listener accepts.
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
                    int i = activity.uploadImages.size();
                    activity.imageAdapter = activity.new ImageGridAdapter(activity.context, activity.uploadImages);
                    activity.imageGridView.setNumColumns(i);
                    // The width fits every item in one row. With 3 items of 100 px and 10 px
                    // spacing it is 3*100 + 10*2 = 320 px. -2 is WRAP_CONTENT for the height.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((activity.imageItemSize * i) + activity.imageHorizontalSpace * (i - 1), -2);
                    activity.imageGridView.setLayoutParams(layoutparams);
                    activity.imageGridView.setAdapter(activity.imageAdapter);
                    // The 100 ms delay lets the grid take its new width before the strip is
                    // scrolled.
                    activity.imageViewerScrollView.postDelayed(new ImageScrollRunnable(this, i), 100L);
                }
                break;
        }
    }

    /**
     * Sets status i on every image index returned for the task's cache key. With no list, nothing
     * changes.
     */
    private void updateImageStatus(Message message, int i, String s) {
        HunterPublishInfoActivity.UploadTask uploadtask;
        List list;
        uploadtask = (HunterPublishInfoActivity.UploadTask) message.obj;
        list = activity.findImagePositions(uploadtask.getCacheKey());
        if (list == null)
            return;
        for (int j = 0; j < list.size(); j++) {
            int k = ((Integer) list.get(j)).intValue();
            // Entries of -1 are skipped.
            if (k != -1) {
                ((ImageUploadInfo) activity.uploadImages.get(k)).status = i;
                activity.removeUploadTask(uploadtask, false);
                activity.imageAdapter.notifyDataSetChanged();
            }
        }
    }
}
