/*
 * Opens the full-screen image pager on the tapped cell of a post's picture grid. A Bundle carries
 * the clicked position and the post's whole picture list to the pager.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;
import java.util.List;

class ImageItemClickListener3 implements AdapterView.OnItemClickListener {

    final HunterListAdapter adapter;
    private final List images;

    ImageItemClickListener3(HunterListAdapter adapter, List images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle data = new Bundle();
        data.putInt("current_position", i);
        // At runtime the list must be Serializable, or the cast throws ClassCastException.
        data.putSerializable("image_info_list", (Serializable) images);
        adapter.activity.openActivity(ImagePagerActivity.class, data);
    }
}
