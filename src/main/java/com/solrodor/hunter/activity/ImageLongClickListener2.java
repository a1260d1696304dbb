/*
 * Long-pressing a grid image opens the activity's image menu for that position.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class ImageLongClickListener2 implements android.view.View.OnLongClickListener {
    final HunterPublishInfoActivity.ImageGridAdapter adapter;
    private final int position;

    ImageLongClickListener2(HunterPublishInfoActivity.ImageGridAdapter gridAdapter, int imagePosition) {
        super();
        adapter = gridAdapter;
        position = imagePosition;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.showImageMenu(position);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
