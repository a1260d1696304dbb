package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.entity.vo.ImageInfo;

import java.util.ArrayList;

/**
 * Opens the image pager with just the tapped image.
 */
class ImagePreviewClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;
    private final String imageUrl;

    ImagePreviewClickListener(IMChatActivity.MessageAdapter paramMessageAdapter, String paramString) {
        this.holder = paramMessageAdapter;
        this.imageUrl = paramString;
    }

    @Override
    public void onClick(View paramView) {
        ImageInfo localImageInfo = new ImageInfo();
        localImageInfo.url = this.imageUrl;
        // A one-element list is sent, so current_position must stay 0.
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(localImageInfo);
        Bundle localBundle = new Bundle();
        localBundle.putInt("current_position", 0);
        // ArrayList is Serializable, which lets the list go into the Bundle as a whole.
        localBundle.putSerializable("image_info_list", localArrayList);
        this.holder.activity.openActivity(ImagePagerActivity.class, localBundle);
    }
}
