package com.solrodor.hunter.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the fragment's progress bar while its image loads; once the image is in, the attacher
 * measures it again so zoom starts from the loaded picture.
 */
class ImageLoadListener extends SimpleImageLoadingListener {

    final ImageDetailFragment fragment;

    ImageLoadListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load hides the bar too, so it never stays showing.
        fragment.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.loadingBar.setVisibility(View.GONE);
        // The attacher refits to the new bitmap; this also resets any zoom.
        fragment.attacher.update();
    }
}
