/*
 * Opens a full-screen preview of one image from the upload form. It closes the image menu and
 * checks the position. It then builds the image's server URL from its local path and opens
 * ImagePagerActivity with a one-item list.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览监听指示器
 */
class UploadImagePreviewListener implements View.OnClickListener {
    final UploadFormActivity activity;
    private final int position;

    UploadImagePreviewListener(UploadFormActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // The menu is dismissed and cleared before the bounds check, so it closes even if the
        // position no longer exists.
        activity.imageMenuDialog.dismiss();
        activity.imageMenuDialog = null;
        int imageSize = activity.imageList.size();
        if (position < 0 || position >= imageSize) {
            return;
        }

        ImageInfo imageInfo = new ImageInfo();
        String pictureServerUrl = UrlConfig.getPictureServerUrl(activity.context);
        // The server address is built by removing PathConfig.ROOT_DIR from the local path, hashing
        // the remainder with MD5 and appending the hash to the picture server URL. The same local
        // path always maps to the same URL.
        String imagePath = activity.imageList.get(position).url.replace(PathConfig.ROOT_DIR, "");
        String encodePath = CacheKeyUtils.md5(imagePath);
        imageInfo.url = pictureServerUrl + encodePath;

        List<ImageInfo> imageInfoList = new ArrayList<>();
        imageInfoList.add(imageInfo);
        Bundle openBundle = new Bundle();
        // The list holds only this image, so the pager opens at index 0 and not at the grid
        // position.
        openBundle.putInt("current_position", 0);
        openBundle.putSerializable("image_info_list", (Serializable) imageInfoList);
        activity.openActivity(ImagePagerActivity.class, openBundle);
    }

}
