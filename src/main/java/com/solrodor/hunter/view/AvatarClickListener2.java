/*
 * Shows the fragment's avatar full-size in ImagePagerActivity when tapped, passing a one-item
 * image list and start position 0. It reads the owner's userInfo at click time, so the most
 * recently loaded head URL is used.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.activity.ImagePagerActivity;
import com.solrodor.hunter.entity.vo.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class AvatarClickListener2 implements View.OnClickListener {
    final UserHomeFragment owner;

    AvatarClickListener2(UserHomeFragment userHomeFragment) {
        this.owner = userHomeFragment;
    }

    @Override
    public void onClick(View v) {
        // A null or empty head URL means there is nothing to show, so the tap does nothing.
        if (!TextUtils.isEmpty(owner.userInfo.getHeadUrl())) {
            ImageInfo image = new ImageInfo();
            image.url = owner.userInfo.getHeadUrl();
            List<ImageInfo> imageList = new ArrayList<ImageInfo>();
            imageList.add(image);
            Bundle extra = new Bundle();
            extra.putInt("current_position", 0);
            extra.putSerializable("image_info_list", (Serializable) imageList);
            owner.activity.openActivity(ImagePagerActivity.class, extra);
        }
    }
}
