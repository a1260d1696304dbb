/*
 * Closes the image menu, then opens the image pager on the upload at the stored position.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.ImageUploadInfo;

import java.util.ArrayList;

class ImagePreviewClickListener2 implements android.view.View.OnClickListener {
    final HunterPublishInfoActivity activity;
    private final int position;

    ImagePreviewClickListener2(HunterPublishInfoActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.imageMenuDialog.dismiss();
        activity.imageMenuDialog = null;
        int imageCount = activity.uploadImages.size();
        // An out-of-range position only closes the menu.
        if (position >= 0 && position < imageCount) {
            ImageInfo imageInfo = new ImageInfo();
            // The viewer URL is the picture-server base URL for this context, followed by the md5
            // of the image path with PathConfig.ROOT_DIR removed. The same local file therefore
            // always yields the same URL.
            StringBuilder urlBuilder = new StringBuilder(String.valueOf(((PathConfig.UrlConfig) null).getPictureServerUrl(activity.context)));
            String relativePath = ((ImageUploadInfo) activity.uploadImages.get(position)).url.replace(PathConfig.ROOT_DIR, "");
            String pathHash = CacheKeyUtils.md5(relativePath);
            imageInfo.url = urlBuilder.append(pathHash).toString();
            java.util.ArrayList images = new ArrayList();
            images.add(imageInfo);
            Bundle bundle = new Bundle();
            // The pager gets a one-item list, so the current position is always 0.
            bundle.putInt("current_position", 0);
            bundle.putSerializable("image_info_list", images);
            activity.openActivity(ImagePagerActivity.class, bundle);
        }
    }
}
