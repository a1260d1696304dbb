/*
 * Opens the image pager when a picture in a task-request row is tapped, passing the tapped index
 * as current_position and the picture list given at construction as image_info_list.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;
import java.util.List;

class TaskPictureItemClickListener implements AdapterView.OnItemClickListener {

    final TaskRequestAdapter adapter;

    /**
     * Captured when the row is bound, so the pager gets that row's pictures.
     */
    private final List pictureUrls;

    TaskPictureItemClickListener(TaskRequestAdapter adapter, List pictureUrls) {
        this.adapter = adapter;
        this.pictureUrls = pictureUrls;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("current_position", i);
        // The raw list is cast so the Serializable overload is chosen; the cast throws at run time
        // if its class is not Serializable.
        bundle.putSerializable("image_info_list", (Serializable)pictureUrls);
        adapter.activity.openActivity(ImagePagerActivity.class, bundle);
    }

}
