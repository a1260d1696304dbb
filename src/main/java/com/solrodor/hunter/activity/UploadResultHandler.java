/*
 * Applies upload results and grid refreshes on the upload form. Messages 0, 1 and 2 carry an
 * UploadTask and set the status of every list entry with that task's URL (3 for message 0, 2 for
 * messages 1 and 2). They also drop the task and refresh the grid. Message 3 rebuilds the one-row
 * grid to fit all images and then scrolls the strip.
 */
package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrodor.hunter.entity.vo.ImageUploadInfo;

import java.util.List;

/**
 * 上传进度指示器
 */
class UploadResultHandler extends Handler {
    final UploadFormActivity activity;

    UploadResultHandler(UploadFormActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                showUploadStatus(msg, 3, "\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
                break;
            case 1:
                showUploadStatus(msg, 2, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                break;
            case 2:
                showUploadStatus(msg, 2, "\u56fe\u7247\u4e0a\u4f20\u5f02\u5e38");
                break;
            case 3:
                // An empty or null list skips the rebuild and leaves the current grid as it is.
                if (activity.imageList != null && activity.imageList.size() > 0) {
                    int columnNumber = activity.imageList.size();
                    // A new adapter is created on each refresh instead of reusing the old one.
                    activity.imageAdapter = activity.new UploadImageAdapter(activity.context, activity.imageList);
                    activity.imageGridView.setNumColumns(columnNumber);
                    // The width holds n items and n−1 gaps. For example, 3 images with itemSize
                    // 100 and spacing 10 give 300 + 20 = 320.
                    int totalWidth = activity.itemSize * columnNumber + (columnNumber - 1) * activity.itemSpacing;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(totalWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    activity.imageGridView.setLayoutParams(layoutParams);
                    activity.imageGridView.setAdapter(activity.imageAdapter);

                    // The scroll is posted with a 100 ms delay rather than run at once, so it
                    // comes after the new layout params and adapter set just above.
                    activity.imageViewerScrollView.postDelayed(
                            new UploadImageScrollRunnable(this, columnNumber), 100);
                }
                break;
        }
    }

    private void showUploadStatus(Message msg, int result, String hint) {
        UploadFormActivity.UploadTask uploadItem = (UploadFormActivity.UploadTask) msg.obj;
        // The same URL can appear more than once in the list, so every matching index gets the new
        // status.
        List<Integer> indexList = activity.findImageIndexes(uploadItem.getUrl());
        if (indexList != null) {
            for (int i = 0; i < indexList.size(); i++) {
                int index = indexList.get(i);
                // Entries of −1 are skipped without touching the list.
                if (index != -1) {
                    ImageUploadInfo imageInfo = activity.imageList.get(index);
                    imageInfo.status = result;
                    // The task is removed once per matching entry.
                    activity.removeTask(uploadItem, false);
                    activity.imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
