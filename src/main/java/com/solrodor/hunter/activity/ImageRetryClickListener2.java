package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.ImageUploadInfo;

/**
 * Retries only images in status 2. Each retry is added to uploadTasks before it runs.
 */
class ImageRetryClickListener2 implements android.view.View.OnClickListener {
    final HunterPublishInfoActivity.ImageGridAdapter adapter;
    private final int position;

    ImageRetryClickListener2(HunterPublishInfoActivity.ImageGridAdapter imagegridadapter, int i) {
        super();
        adapter = imagegridadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        ImageUploadInfo imageuploadinfo = (ImageUploadInfo) adapter.activity.uploadImages.get(position);
        if (imageuploadinfo.status == 2) {
            HunterPublishInfoActivity.UploadTask uploadtask = adapter.activity.new UploadTask();
            adapter.activity.uploadTasks.add(uploadtask);
            // A new task is needed for every try, since an AsyncTask can execute only once.
            uploadtask.execute(imageuploadinfo.url, null, 0);
        }
    }
}
