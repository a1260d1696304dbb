/*
 * Main-thread handler that binds the image grid for ImageChooserActivity when it receives code 1,
 * and ignores any other code. The image loader and the adapter are created only once and are
 * reused on later code 1 messages. The selected items, count limit and scroll listener are applied
 * again each time.
 */
package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solrodor.hunter.adapter.ImageGridAdapter;

class ImageChooserHandler extends Handler {
    final ImageChooserActivity activity;

    ImageChooserHandler(ImageChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 1:
                if (activity.imageLoader == null)
                    activity.imageLoader = ImageLoader.getInstance();
                if (activity.imageAdapter == null)
                    activity.imageAdapter = new ImageGridAdapter(activity.context, activity.allItems, 0, activity.imageLoader);
                activity.imageAdapter.setSelectedItems(activity.selectedItems);
                // selectType -1 means no selection mode, so the limit and the listener are left
                // unset.
                if (activity.selectType != -1) {
                    // selectType also serves as the maximum number of images that can be selected.
                    activity.imageAdapter.setMaxCount(activity.selectType);
                    activity.imageAdapter.setLimitListener(activity);
                }
                // PauseOnScrollListener pauses image loading while the grid is scrolled or flung,
                // and resumes it when the grid stops.
                activity.imageGrid.setOnScrollListener(new PauseOnScrollListener(activity.imageLoader, true, true));
                activity.imageGrid.setAdapter(activity.imageAdapter);
        }
    }
}
