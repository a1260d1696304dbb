/*
 * Item click listener for the image viewer that keeps a reference to its activity; onItemClick is
 * empty, so tapping an item has no effect.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

class ImageViewerItemClickListener implements AdapterView.OnItemClickListener {

    final ImageViewerActivity activity;

    ImageViewerItemClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

    }

}
