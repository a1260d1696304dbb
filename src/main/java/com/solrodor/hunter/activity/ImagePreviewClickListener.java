/*
 * Click handler that opens ImagePagerActivity on a single image. It wraps the stored URL in an
 * ImageInfo, puts it in a one-element list and starts at position 0.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.entity.vo.ImageInfo;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;
    private final String imageUrl;

    ImagePreviewClickListener(IMChatActivity.MessageAdapter adapter, String imageUrl) {
        this.holder = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = this.imageUrl;
        ArrayList images = new ArrayList();
        images.add(imageInfo);
        Bundle bundle = new Bundle();
        bundle.putInt("current_position", 0);
        // The list is passed as a Serializable extra, so its ImageInfo elements must be
        // serializable for the bundle to carry them.
        bundle.putSerializable("image_info_list", images);
        this.holder.activity.openActivity(ImagePagerActivity.class, bundle);
    }
}
