package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.ImageUploadInfo;

import java.util.ArrayList;

/**
 * Opens the image at position in the full-screen pager.
 */
class ImagePreviewClickListener2 implements android.view.View.OnClickListener {
    final HunterPublishInfoActivity activity;
    private final int position;

    ImagePreviewClickListener2(HunterPublishInfoActivity hunterpublishinfoactivity, int i) {
        super();
        activity = hunterpublishinfoactivity;
        position = i;
    }

    @Override
    public void onClick(View view) {
        activity.imageMenuDialog.dismiss();
        activity.imageMenuDialog = null;
        int i = activity.uploadImages.size();
        // The position is checked against the current size, because the list may have changed
        // while the menu was open.
        if (position >= 0 && position < i) {
            ImageInfo imageinfo = new ImageInfo();
            // Viewer URL = picture server URL + md5 of the image path with ROOT_DIR removed.
            StringBuilder stringbuilder = new StringBuilder(String.valueOf(((PathConfig.UrlConfig) null).getPictureServerUrl(activity.context)));
            String s = ((ImageUploadInfo) activity.uploadImages.get(position)).url.replace(PathConfig.ROOT_DIR, "");
            String s1 = CacheKeyUtils.md5(s);
            imageinfo.url = stringbuilder.append(s1).toString();
            java.util.ArrayList arraylist = new ArrayList();
            arraylist.add(imageinfo);
            Bundle bundle = new Bundle();
            // The pager gets a one-item list, so its start position is always 0.
            bundle.putInt("current_position", 0);
            bundle.putSerializable("image_info_list", arraylist);
            activity.openActivity(ImagePagerActivity.class, bundle);
        }
    }
}
