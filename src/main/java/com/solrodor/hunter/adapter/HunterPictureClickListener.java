/*
 * Item click handler for the picture grid of a HunterDetailAdapter row. It opens
 * ImagePagerActivity with the tapped position under current_position and the row's whole picture
 * list under image_info_list, so the pager starts on the tapped image.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;
import java.util.List;

class HunterPictureClickListener implements AdapterView.OnItemClickListener {
    final HunterDetailAdapter adapter;
    private final List pictureUrls;

    HunterPictureClickListener(HunterDetailAdapter adapter, List pictureUrls) {
        this.adapter = adapter;
        this.pictureUrls = pictureUrls;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Bundle imageBundle = new Bundle();
        imageBundle.putInt("current_position", position);
        // The list is cast to Serializable for the bundle, so a list type that is not Serializable
        // throws ClassCastException here.
        imageBundle.putSerializable("image_info_list", (Serializable) pictureUrls);
        adapter.activity.openActivity(ImagePagerActivity.class, imageBundle);
    }
}
