/*
 * Opens the image pager when a picture in a treasure-list row is tapped, sending the tapped index
 * and that row's picture list so paging starts at the tapped image.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;
import java.util.List;

class PictureItemClickListener implements AdapterView.OnItemClickListener {

    final TreasureListAdapter adapter;

    /**
     * Captured when the row was bound; it can be null or empty, because TreasureListAdapter
     * attaches this listener whether or not the row has pictures.
     */
    private final List pictureUrls;

    PictureItemClickListener(TreasureListAdapter adapter, List pictureUrls) {
        this.adapter = adapter;
        this.pictureUrls = pictureUrls;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("current_position", i);
        // The cast throws at run time unless the list's class is Serializable.
        bundle.putSerializable("image_info_list", (Serializable) pictureUrls);
        adapter.activity.openActivity(ImagePagerActivity.class, bundle);
    }

}
